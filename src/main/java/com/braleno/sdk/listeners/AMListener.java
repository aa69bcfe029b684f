package com.braleno.sdk.listeners;

/**
 * The app listener of interstitials and banners.
 */
public interface AMListener extends OnLoadedListener, OnFailedToLoad, OnShowedListener,
        OnClickedListener, OnClosedListener {
}
