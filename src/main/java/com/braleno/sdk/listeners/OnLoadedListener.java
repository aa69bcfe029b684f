/*
 * Loaded callback without reward data, part of AMListener for interstitials and banners.
 */
package com.braleno.sdk.listeners;

public interface OnLoadedListener extends AdListener {
    void onLoaded();
}
