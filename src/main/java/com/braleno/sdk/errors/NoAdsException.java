/*
 * Reports that no ad was available, always with a fixed message.
 */
package com.braleno.sdk.errors;

public class NoAdsException extends AdError {

    public NoAdsException() {
        super("No ads available");
    }
}
