package com.braleno.sdk.reflect;

import java.lang.reflect.InvocationTargetException;

/**
 * Builds a response model by name through its {@code @Keep} String constructor.
 */
public class ResponseParser {

    /**
     * A constructor's own exception (e.g. a JSONException for a malformed body) is thrown as it is.
     */
    public static Object parse(String className, String message) throws Exception {
        try {
            return Class.forName(className).getConstructor(String.class).newInstance(message);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }
}
