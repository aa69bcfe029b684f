package com.braleno.sdk.net;

import android.content.Context;

import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdResponse;

/**
 * Sends the bid request of one format and parses the waterfall of networks.
 */
public class AdRequestTask extends RequestTask<AdResponse> {

    private final Context context;
    private final AdFormat adFormat;

    public AdRequestTask(Context context, AdFormat adFormat) {
        super(AdResponse.class);
        this.context = context.getApplicationContext();
        this.adFormat = adFormat;
    }

    @Override
    protected String getBody() {
        return RequestFactory.buildBidRequest(context, adFormat);
    }
}
