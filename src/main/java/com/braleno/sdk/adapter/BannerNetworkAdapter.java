package com.braleno.sdk.adapter;

import android.app.Activity;
import android.view.View;

import com.braleno.sdk.models.AdResponse;

/**
 * A banner network adapter: createView gives the view that goes into the app's container, then
 * load fills it.
 */
public abstract class BannerNetworkAdapter extends BaseNetworkAdapter {

    public BannerNetworkAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        super(listener, network);
    }

    public abstract View createView(Activity activity);
}
