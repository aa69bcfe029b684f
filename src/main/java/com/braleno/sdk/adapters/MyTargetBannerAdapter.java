/*
 * Wraps a MyTarget banner view so the SDK can drive it as a banner network adapter. createView
 * must run before load: it builds the view once, sets its "mediation" custom parameter,
 * initialises it with the network's placement id and attaches the listener. It keeps only a weak
 * reference to the view. load, pause, resume and destroy fetch the view through that reference,
 * and once it is gone they do nothing, except load, which reports an error. The listener turns the
 * banner's load, no-fill and click callbacks into the base class's notify calls.
 */
package com.braleno.sdk.adapters;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;

import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.my.target.ads.MyTargetView;
import com.my.target.common.CustomParams;

import java.lang.ref.WeakReference;

public class MyTargetBannerAdapter extends BannerNetworkAdapter {

    /**
     * Weak, so the adapter does not keep the view alive by itself; once the view is collected, the
     * next createView builds and initialises a new one.
     */
    private WeakReference<MyTargetView> viewRef;

    public MyTargetBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    private MyTargetView.MyTargetViewListener listener = new MyTargetView.MyTargetViewListener() {
        // Reports loaded, starts the banner, then reports shown, so a banner load always produces
        // both events back to back in that order.
        @Override
        public void onLoad(@NonNull MyTargetView banner) {
            notifyLoaded();
            banner.start();
            notifyShown();
        }

        @Override
        public void onNoAd(@NonNull String reason, @NonNull MyTargetView banner) {
            // The reason text is dropped; every no-fill is reported as the same NoAdsException.
            notifyError(new NoAdsException());
        }

        @Override
        public void onClick(@NonNull MyTargetView banner) {
            notifyClicked();
        }
    };

    @Override
    public View createView(Activity activity) {
        // Reuses the existing view while it is still reachable, so repeated createView calls
        // return the same instance and do not re-run init.
        MyTargetView banner = viewRef == null ? null : viewRef.get();

        if (banner == null) {
            banner = new MyTargetView(activity);

            final CustomParams customParams = banner.getCustomParams();
            if (customParams != null) {
                customParams.setCustomParam("mediation", "4");
            }

            // Integer.valueOf throws NumberFormatException when placementId is null or not a
            // decimal integer, so the network entry must carry a numeric placement id.
            banner.init(Integer.valueOf(getNetwork().placementId), false);
            banner.setListener(listener);

            viewRef = new WeakReference<>(banner);
        }

        return banner;
    }

    @Override
    public void load(Activity activity) {
        MyTargetView banner = viewRef == null ? null : viewRef.get();

        // Covers load being called before createView, or after the view has been collected; the
        // error goes through notifyError instead of an exception.
        if (banner == null) {
            notifyError(new AdError("Ad not available"));
            return;
        }

        banner.load();
    }

    @Override
    public void pause() {
        MyTargetView banner = viewRef == null ? null : viewRef.get();

        if (banner == null) {
            return;
        }

        banner.pause();
    }

    @Override
    public void resume() {
        MyTargetView banner = viewRef == null ? null : viewRef.get();

        if (banner == null) {
            return;
        }

        banner.resume();
    }

    @Override
    public synchronized void destroy() {
        // The base class is torn down first, then the listener field is cleared, and only then is
        // the view destroyed if it is still reachable.
        super.destroy();
        listener = null;

        final MyTargetView banner = viewRef == null ? null : viewRef.get();

        if (banner != null) {
            banner.destroy();
        }
    }
}
