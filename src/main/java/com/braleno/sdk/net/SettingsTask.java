/*
 * Gives RequestTask the init request body, built by RequestFactory from the app context, and
 * InitResponse as the type the reply is read into.
 */
package com.braleno.sdk.net;

import android.content.Context;

import com.braleno.sdk.models.InitResponse;

/**
 * Sends the init request and parses the publisher settings.
 */
public class SettingsTask extends RequestTask<InitResponse> {

    private final Context context;

    public SettingsTask(Context context) {
        super(InitResponse.class);
        // Only the application context is kept, so the task never holds an activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected String getBody() {
        return RequestFactory.buildInitRequest(context);
    }
}
