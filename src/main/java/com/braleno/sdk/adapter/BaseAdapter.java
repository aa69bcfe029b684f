package com.braleno.sdk.adapter;

import android.app.Activity;

import com.braleno.sdk.models.AdResponse;

/**
 * A fullscreen (interstitial, video or rewarded video) network adapter.
 */
public abstract class BaseAdapter extends BaseNetworkAdapter {

    public BaseAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        super(listener, network);
    }

    public abstract boolean isReady();

    public abstract void show(Activity activity);
}
