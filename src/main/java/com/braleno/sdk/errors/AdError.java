package com.braleno.sdk.errors;

/**
 * Base of the SDK's errors. Two errors of the same class compare equal, whatever their message:
 * the loader's retry rule stops once a failure repeats the previous one.
 */
public class AdError extends Exception {

    public AdError(String message) {
        super(message);
    }

    public AdError(Throwable cause) {
        super(cause);
    }

    public AdError(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return getClass().hashCode();
    }
}
