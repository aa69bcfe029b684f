/*
 * Reports a canceled request, always with the same fixed message.
 */
package com.braleno.sdk.errors;

public class CanceledException extends AdError {

    public CanceledException() {
        super("Request canceled");
    }
}
