package com.braleno.sdk;

import com.braleno.sdk.models.AMError;

/**
 * The app listener's events, a failure with its error.
 */
public class FullscreenEvents extends PartnerFlows.Events {
    @Override
    public void onFailed(AMError error) {
        add("failed " + error);
    }
}
