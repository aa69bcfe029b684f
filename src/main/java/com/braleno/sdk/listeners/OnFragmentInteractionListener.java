package com.braleno.sdk.listeners;

import android.net.Uri;

/**
 * Host of the ad fragments: each user action or tracking event arrives as a TrackingUrlType Uri.
 */
public interface OnFragmentInteractionListener {
    void onFragmentInteraction(Uri data);

    void onError(Exception e);
}
