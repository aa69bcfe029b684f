/*
 * A network's load failure; every instance compares equal under AdError's class-based equality.
 */
package com.braleno.sdk.errors;

public class AdLoadError extends AdError {

    public AdLoadError(String message) {
        super(message);
    }

    public AdLoadError(String message, Throwable cause) {
        super(message, cause);
    }
}
