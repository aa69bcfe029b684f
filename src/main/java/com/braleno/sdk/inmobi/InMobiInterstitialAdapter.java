/*
 * Adapts an InMobi interstitial to the base adapter: load creates the interstitial on first use
 * and requests an ad, show displays it once it reports ready, and the listener turns InMobi
 * callbacks into notify calls. The interstitial is kept across loads and dropped by destroy, after
 * which isReady is false until load builds a new one.
 */
package com.braleno.sdk.inmobi;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;

import java.util.Map;

public class InMobiInterstitialAdapter extends BaseAdapter {
    private static final String TAG = InMobiInterstitialAdapter.class.getSimpleName();
    private InMobiInterstitial interstitial;

    public InMobiInterstitialAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        super.destroy();
        interstitial = null;
        listener = null;
    }

    @Override
    public boolean isReady() {
        // Ready only when an interstitial exists and InMobi reports its ad as loaded.
        return interstitial != null && interstitial.isReady();
    }

    @Override
    public void load(Activity activity) {

        // Created once; later loads reuse it together with the listener passed here.
        if (interstitial == null)
            interstitial = new InMobiInterstitial(activity, Long.parseLong(getNetwork().placementId), listener);

        // An ad that is still loaded is reported at once without a new request; otherwise InMobi
        // is asked to fetch one, and the result arrives through the listener.
        if (isReady())
            notifyLoaded();
        else
            interstitial.load();
    }

    @Override
    public void show(Activity activity) {
        // Showing before the ad is ready is reported as an error instead of calling InMobi.
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        interstitial.show();
    }

    private InMobiInterstitial.InterstitialAdListener2 listener = new InMobiInterstitial.InterstitialAdListener2() {
        @Override
        public void onAdLoadSucceeded(InMobiInterstitial inMobiInterstitial) {
            notifyLoaded();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
            notifyError(new AdLoadError(inMobiAdRequestStatus.getMessage()));
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
            // A failed display is reported as a load error, carrying the callback's name as its
            // message.
            notifyError(new AdLoadError("onAdDisplayFailed"));
        }

        @Override
        public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
            notifyShown();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
            notifyDismissed();
        }

        @Override
        public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
            // The reward callback is what marks the ad as completed.
            notifyCompleted();
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
            notifyClicked();
        }
        /*noop listeners*/
        @Override
        public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {}

        @Override
        public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {}

        @Override
        public void onAdReceived(InMobiInterstitial inMobiInterstitial) {}

    };
}
