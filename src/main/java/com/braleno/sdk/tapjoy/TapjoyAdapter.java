/*
 * Adapts a TJPlacement to the BaseAdapter lifecycle. load asks Tapjoy for a placement under the
 * network's placement id with this adapter's listener, adds the video listener and requests
 * content. A request that succeeds with content waits for onContentReady to report loaded; without
 * content it reports no fill. show displays only ready content, and the listeners turn show,
 * dismiss, click and a finished video into the matching notify calls.
 */
package com.braleno.sdk.tapjoy;

import android.app.Activity;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.models.AdResponse;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.TJPlacementVideoListener;
import com.tapjoy.Tapjoy;

/**
 * One Tapjoy adapter for every fullscreen format: the placement set up on Tapjoy's side decides
 * the content, and a video watched to the end is reported as completed.
 */
public class TapjoyAdapter extends BaseAdapter {
    /**
     * Null before the first load and after destroy; isReady then reports false.
     */
    private TJPlacement placement;

    public TapjoyAdapter(AdInstance adInstance, AdResponse.MediationNetwork network) {
        super(adInstance, network);
    }

    @Override
    public boolean isReady() {
        // Ready means Tapjoy holds content that can be shown now, not just that the request
        // succeeded.
        return placement != null && placement.isContentReady();
    }

    @Override
    public void load(Activity activity) {
        // Each load requests a new placement, so an earlier unshown one is dropped.
        placement = Tapjoy.getPlacement(getNetwork().placementId, listener);
        // Added before requesting, so the completion of this placement's video is reported.
        placement.setVideoListener(videoListener);
        placement.requestContent();
    }

    @Override
    public void show(Activity activity) {
        if (!isReady()) {
            notifyError(new AdError("Not ready yet"));
            return;
        }
        placement.showContent();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public synchronized void destroy() {
        super.destroy();
        placement = null;
    }

    private final TJPlacementListener listener = new TJPlacementListener() {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement) {
            // A request can succeed with no content to show: that is Tapjoy's no fill.
            if (!tjPlacement.isContentAvailable()) {
                notifyError(new NoAdsException());
            }
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError) {
            // Tapjoy's error message is passed on as the load error.
            notifyError(new AdLoadError(tjError.message));
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement) {
            // Loaded is reported here rather than on request success, so it agrees with isReady.
            notifyLoaded();
        }

        @Override
        public void onContentShow(TJPlacement tjPlacement) {
            notifyShown();
        }

        @Override
        public void onContentDismiss(TJPlacement tjPlacement) {
            notifyDismissed();
        }

        @Override
        public void onClick(TJPlacement tjPlacement) {
            notifyClicked();
        }

        /*noop*/
        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest request, String productId) {}

        // Purchase and reward requests from the content are ignored; completion comes only from
        // the video listener.
        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest request, String itemId, int quantity) {}
    };

    private final TJPlacementVideoListener videoListener = new TJPlacementVideoListener() {
        @Override
        public void onVideoComplete(TJPlacement tjPlacement) {
            notifyCompleted();
        }

        /*noop*/
        @Override
        public void onVideoStart(TJPlacement tjPlacement) {}

        // A video error is not passed on to the mediation.
        @Override
        public void onVideoError(TJPlacement tjPlacement, String message) {}
    };
}
