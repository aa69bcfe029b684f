package com.braleno.sdk.api;

import android.app.Activity;
import android.content.Intent;

import com.braleno.sdk.AMActivity;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;

/**
 * The SDK's own fullscreen ad (an "api" network): its creative (an HTML page or a VAST video)
 * comes in the fetch response itself, and AMActivity shows it.
 */
public class ApiFullscreenAdapter extends BaseAdapter {

    /**
     * The adapter whose ad AMActivity shows; set by show, cleared by destroy.
     */
    private static ApiFullscreenAdapter showing;

    public ApiFullscreenAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        super(listener, network);
    }

    public static synchronized ApiFullscreenAdapter getShowing() {
        return showing;
    }

    /**
     * Nothing to download: the ad is loaded as soon as the fetch response holds a creative.
     */
    @Override
    public void load(Activity activity) {
        if (isReady()) {
            notifyLoaded();
        } else {
            notifyError(new AdLoadError("The response has no creative"));
        }
    }

    @Override
    public boolean isReady() {
        return getNetwork().response.body != null;
    }

    @Override
    public void show(Activity activity) {
        synchronized (ApiFullscreenAdapter.class) {
            showing = this;
        }
        activity.startActivity(new Intent(activity, AMActivity.class)
                .putExtra(AdResponse.MediationNetwork.class.getSimpleName(), getNetwork()));
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        synchronized (ApiFullscreenAdapter.class) {
            if (showing == this) showing = null;
        }
        super.destroy();
    }
}
