/*
 * Wraps an InMobi banner as a mediation banner adapter: createView builds the InMobiBanner, and
 * load then asks that same banner to fetch an ad. The banner is held only through a weak
 * reference, so pause, resume and load act on it only while something else, such as the view
 * hierarchy, still holds it. Results from InMobi come back through one listener that turns them
 * into the base adapter's notify calls.
 */
package com.braleno.sdk.inmobi;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.models.AdResponse;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;

import java.lang.ref.WeakReference;
import java.util.Map;

public class InMobiBannerAdapter extends BannerNetworkAdapter {
    private WeakReference<InMobiBanner> bannerRef;

    public InMobiBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public View createView(Activity activity) {
        return createBanner(activity);
    }

    @Override
    public void pause() {
        InMobiBanner banner = bannerRef == null ? null : bannerRef.get();
        if (banner != null) banner.pause();
    }

    @Override
    public void resume() {
        InMobiBanner banner = bannerRef == null ? null : bannerRef.get();
        if (banner != null) banner.resume();
    }

    @Override
    public void destroy() {
        super.destroy();
        listener = null;
    }

    public InMobiBanner createBanner(Activity activity) {
        // Long.parseLong throws NumberFormatException when the placement id is not a plain decimal
        // number, so a bad id fails here rather than at load.
        InMobiBanner inMobiBanner = new InMobiBanner(activity, Long.parseLong(getNetwork().placementId));
        inMobiBanner.setListener(listener);
        // Auto refresh is turned off, so a new ad is fetched only when load is called again.
        inMobiBanner.setEnableAutoRefresh(false);
        inMobiBanner.setGravity(Gravity.CENTER);
        bannerRef = new WeakReference<>(inMobiBanner);
        return inMobiBanner;
    }

    @Override
    public void load(Activity activity) {
        // Does nothing when createView has not run or the banner has already been collected.
        InMobiBanner banner = bannerRef == null ? null : bannerRef.get();
        if (banner != null) banner.load();
    }

    private InMobiBanner.BannerAdListener listener = new InMobiBanner.BannerAdListener() {

        @Override
        public void onAdLoadSucceeded(InMobiBanner inMobiBanner) {
            // A banner is visible as soon as it loads, so a successful load is reported as both
            // loaded and shown.
            notifyLoaded();
            notifyShown();
        }

        @Override
        public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
            notifyError(new AdLoadError(inMobiAdRequestStatus.getMessage()));
        }

        @Override
        public void onAdDismissed(InMobiBanner inMobiBanner) {
            notifyDismissed();
        }

        @Override
        public void onUserLeftApplication(InMobiBanner inMobiBanner) {
            notifyClicked();
        }

        /*noop*/
        @Override
        public void onAdDisplayed(InMobiBanner inMobiBanner) {}

        @Override
        public void onAdInteraction(InMobiBanner inMobiBanner, Map<Object, Object> map) {}

        @Override
        public void onAdRewardActionCompleted(InMobiBanner inMobiBanner, Map<Object, Object> map) {}
    };
}
