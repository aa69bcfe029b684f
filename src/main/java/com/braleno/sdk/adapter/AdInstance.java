package com.braleno.sdk.adapter;

import com.braleno.sdk.errors.AdError;

/**
 * Receives an adapter's events; the fullscreen ad controller and the banner implement it.
 */
public interface AdInstance {
    void onLoaded(BaseNetworkAdapter adapter);

    void onFailed(BaseNetworkAdapter adapter, AdError error);

    void onShown(BaseNetworkAdapter adapter);

    void onClicked(BaseNetworkAdapter adapter);

    void onClosed(BaseNetworkAdapter adapter);

    void onCompleted(BaseNetworkAdapter adapter);
}
