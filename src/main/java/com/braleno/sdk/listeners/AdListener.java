package com.braleno.sdk.listeners;

/**
 * Marker of the app listeners that AMSDK.getListener returns for an ad format.
 */
public interface AdListener {
}
