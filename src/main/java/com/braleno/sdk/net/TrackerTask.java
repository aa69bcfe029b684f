package com.braleno.sdk.net;

import android.content.Context;

import com.braleno.sdk.models.AdFormat;

/**
 * Sends the tracking request (app key, user identifier and advertising id) to a server-side
 * tracker, such as the reward callback.
 */
public class TrackerTask extends RequestTask<Void> {

    private final Context context;
    private final AdFormat adFormat;

    public TrackerTask(Context context, AdFormat adFormat) {
        super(Void.class);
        this.context = context.getApplicationContext();
        this.adFormat = adFormat;
    }

    @Override
    protected String getBody() {
        return RequestFactory.buildTrackingRequest(context, adFormat);
    }
}
