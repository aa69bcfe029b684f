/*
 * Shows a MobVista native ad as a banner: createView returns an empty FrameLayout, and load fills
 * it with a layout bound to the first campaign the native handler delivers. The container is held
 * weakly, so an ad that loads after its container has been collected is reported as an error.
 * Properties and handler are built on the first load and reused after that; destroy releases the
 * handler, cancels the icon download and clears the properties, so the next load rebuilds both.
 * Loaded is reported when the views are bound, and shown only later, when the icon image has
 * arrived.
 */
package com.braleno.sdk.mobvista;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleno.sdk.R;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.BannerNetworkAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.net.DrawableTask;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;
import com.mobvista.msdk.out.NativeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MobVistaNativeBannerAdapter extends BannerNetworkAdapter {
    private Map<String, Object> nativeProperties;
    private MvNativeHandler nativeHandler;
    private WeakReference<View> viewRef;

    public MobVistaNativeBannerAdapter(AdInstance adInstance, AdResponse.MediationNetwork data) {
        super(adInstance, data);
    }

    @Override
    public View createView(Activity activity) {
        // The container is built on the activity's base context and kept only through viewRef,
        // which the load callback reads to find where to bind the ad.
        FrameLayout frameLayout = new FrameLayout(activity.getBaseContext());
        viewRef = new WeakReference<>(frameLayout);
        return frameLayout;
    }

    @Override
    public void load(final Activity activity) {
        // The properties map is built once and kept until destroy; the same map is passed to
        // preload after each ad.
        if (nativeProperties == null) {
            nativeProperties = MvNativeHandler.getNativeProperties(getNetwork().placementId);
            nativeProperties.put("layout_type", 0);
            nativeProperties.put("unit_id", getNetwork().placementId);


            List<NativeListener.Template> list = new ArrayList<>();
            list.add(new NativeListener.Template(3, 1));
            nativeProperties.put("native_info",
                    MvNativeHandler.getTemplateString(list));
        }

        // The handler is likewise created once, with the listener below, so repeated loads only
        // call load again.
        if (nativeHandler == null) {
            nativeHandler = new MvNativeHandler(nativeProperties, activity);
            nativeHandler.addTemplate(new NativeListener.Template(3, 1));
            nativeHandler.setAdListener(new NativeListener.NativeAdListener() {
                @Override
                public void onAdLoaded(List<Campaign> campaigns, int template) {
                    // Callbacks that arrive after destroy, which nulls the handler, are ignored.
                    if (nativeHandler == null) return;

                    // Only the first campaign is used; a null or empty list is reported as an
                    // error.
                    Campaign campaign = campaigns != null && campaigns.size() > 0 ? campaigns.get(0) : null;
                    if (campaign == null) {
                        notifyError(new AdError("onAdLoaded: ad info not found"));
                        return;
                    }

                    View bannerView = null;
                    if (viewRef != null)
                        bannerView = viewRef.get();

                    if (bannerView == null) {
                        notifyError(new AdError("Banner view not found"));
                        return;
                    }

                    // The ad is bound to the views first, then the container is registered with
                    // the handler, then the next ad is preloaded with the same properties, and
                    // only then is loaded reported.
                    bindCampaign(bannerView, campaign);
                    nativeHandler.registerView(bannerView, campaign);

                    MobVistaSDKFactory.getMobVistaSDK().preload(nativeProperties);

                    notifyLoaded();
                }

                @Override
                public void onAdLoadError(String error) {
                    notifyError(new AdError("onAdLoadError: " + error));
                }

                @Override
                public void onAdClick(Campaign campaign) {
                    notifyClicked();
                }
                /*noop*/
                @Override
                public void onAdFramesLoaded(List<Frame> list) {
                }

                @Override
                public void onLoggingImpression(int type) {
                }

            });
        }

        nativeHandler.load();
    }

    private DrawableTask imageTask;

    /**
     * Inflates the banner layout into the container and fills icon, title, description and
     * call-to-action from the campaign, skipping any of these views the layout lacks.
     */
    private void bindCampaign(View bannerView, Campaign campaign) {
        if (bannerView == null || campaign == null) return;
        // The previous load's layout is removed, so the container holds one copy of the layout.
        ((ViewGroup) bannerView).removeAllViews();
        LayoutInflater.from(bannerView.getContext()).inflate(R.layout.mobvista_native_banner_view, (ViewGroup) bannerView);

        final ImageView icon = bannerView.findViewById(R.id.mobvista_banner_iv_icon);
        TextView title = bannerView.findViewById(R.id.mobvista_banner_tv_title);
        TextView descr = bannerView.findViewById(R.id.mobvista_banner_tv_app_desc);
        TextView cta = bannerView.findViewById(R.id.mobvista_banner_tv_cta);

        // The icon is fetched in the background; a download still running from an earlier bind is
        // cancelled so it cannot overwrite the new icon.
        if (icon != null && !TextUtils.isEmpty(campaign.getIconUrl())) {
            //noinspection deprecation
            if (imageTask != null)
                imageTask.cancel(true);
            imageTask = new DrawableTask(bannerView.getResources());
            imageTask.setCallback(new DrawableTask.DrawableCallback() {
                @Override
                public void onSuccess(Drawable drawable) {
                    if (icon.getContext() == null) return;
                    icon.setImageDrawable(drawable);
                    // This adapter reports shown only from here, so an ad without an icon URL or
                    // icon view is not reported as shown.
                    notifyShown();
                }
            });
            //noinspection deprecation
            imageTask.execute(campaign.getIconUrl());
        }
        if (title != null)
            title.setText(campaign.getAppName() + "");
        if (descr != null)
            descr.setText(campaign.getAppDesc() + "");
        if (cta != null)
            cta.setText(campaign.getAdCall());
        //fixing bannerView height;
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        // The container's height is set to the banner_height dimension in pixels, whatever height
        // its parent gave it.
        layoutParams.height = bannerView.getResources()
                .getDimensionPixelSize(R.dimen.banner_height);

    }


    @Override
    synchronized public void destroy() {
        super.destroy();
        // Releasing and nulling the handler also makes later onAdLoaded callbacks return early.
        if (nativeHandler != null) {
            nativeHandler.release();
            nativeHandler = null;
        }

        if (imageTask != null) {
            imageTask.cancel(true);
            imageTask = null;
        }
        nativeProperties = null;
    }

    @Override
    public void pause() {
        /*noop*/
    }

    @Override
    public void resume() {
        /*noop*/
    }
}
