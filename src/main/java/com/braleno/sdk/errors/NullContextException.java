/*
 * Reports a null context, always with the same fixed message.
 */
package com.braleno.sdk.errors;

public class NullContextException extends AdError {

    public NullContextException() {
        super("Context is null");
    }
}
