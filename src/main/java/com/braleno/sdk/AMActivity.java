/*
 * Hosts one fullscreen ad that the SDK renders itself. onCreate takes the adapter that
 * ApiFullscreenAdapter reports as showing and reads the MediationNetwork extra from the intent. It
 * adds VideoFragment when the response type is "vast" in any case, and InterstitialFragment
 * otherwise. The fragment reports through onFragmentInteraction with Uris whose last path segment
 * names an event. Impression, click, complete and close go to the adapter's notify methods; close
 * and onError also finish the activity. Back presses reach the fragment first.
 */
package com.braleno.sdk;

import android.app.Activity;
import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;

import com.braleno.sdk.adapter.BaseNetworkAdapter;
import com.braleno.sdk.api.ApiFullscreenAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.fragment.BaseAdFragment;
import com.braleno.sdk.fragment.InterstitialFragment;
import com.braleno.sdk.fragment.VideoFragment;
import com.braleno.sdk.listeners.OnFragmentInteractionListener;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.TrackingUrlType;

/**
 * Shows the SDK's own fullscreen ad: InterstitialFragment for an HTML creative, VideoFragment for
 * a VAST one. The fragments' tracking Uris become the showing adapter's events.
 */
public class AMActivity extends Activity implements OnFragmentInteractionListener {

    /**
     * Read once in onCreate; all later events go to this adapter, even if another adapter becomes
     * the showing one.
     */
    private BaseNetworkAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = ApiFullscreenAdapter.getShowing();
        // Without a showing adapter (e.g. re-created after the process died) no one hears the ad.
        if (adapter == null) {
            finish();
            return;
        }
        // On re-creation the fragment manager restores the existing fragment, so a new fragment is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            AdResponse.MediationNetwork network =
                    getIntent().getParcelableExtra(AdResponse.MediationNetwork.class.getSimpleName());
            // For example, type "VAST" picks VideoFragment, while "html" or a null type picks
            // InterstitialFragment.
            Fragment fragment = "vast".equalsIgnoreCase(network.response.type)
                    ? VideoFragment.newInstance(network) : InterstitialFragment.newInstance(network);
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onFragmentInteraction(Uri data) {
        TrackingUrlType.EventAction action = TrackingUrlType.EventAction.fromValue(data.getLastPathSegment());
        // A segment that fromValue does not map gives null, and the event is dropped.
        if (action == null) {
            return;
        }
        switch (action) {
            case IMPRESSION:
                adapter.notifyShown();
                break;
            case CLICK:
                adapter.notifyClicked();
                break;
            case COMPLETE:
                adapter.notifyCompleted();
                break;
            case CLOSE:
                // The listener hears of the dismissal before the activity finishes.
                adapter.notifyDismissed();
                finish();
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // The fragment's exception becomes the cause of the AdLoadError, and the ad screen closes.
        adapter.notifyError(new AdLoadError("Error showing the ad", e));
        finish();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        // System back runs only when the fragment is not a BaseAdFragment, or when its
        // onBackPressed returns false.
        if (!(fragment instanceof BaseAdFragment) || !((BaseAdFragment) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }
}
