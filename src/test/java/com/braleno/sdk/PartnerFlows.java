package com.braleno.sdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.listeners.AMListener;
import com.braleno.sdk.listeners.AMRewardedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdResponse;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLog;

import standin.StandInUser;

/**
 * Shared by the partner network tests: an app that listens to every format, and the user's part
 * played through standin.StandInUser on a partner stand-in's ad.
 */
public final class PartnerFlows {

    private PartnerFlows() {
    }

    /**
     * Records the app listener's events of every format, a failure with its error. The SDK hands a
     * listener that takes a reward the loads of every format with their reward: none (null) for an
     * interstitial.
     */
    public static class Events extends ArrayList<String> implements AMListener, AMRewardedListener {
        @Override public void onLoaded() { add("loaded"); }
        @Override public void onLoaded(String name, String value) {
            add(name == null && value == null ? "loaded" : "loaded " + name + ":" + value);
        }
        @Override public void onFailed(AMError error) { add("failed " + error); }
        @Override public void onShowed() { add("showed"); }
        @Override public void onClicked() { add("clicked"); }
        @Override public void onClosed() { add("closed"); }
        @Override public void onCompleted(String name, String value) { add("completed " + name + ":" + value); }
    }

    /** Sets the listener of every format to events, then initialises the SDK with app key "key". */
    public static Activity init(Events events) {
        AMInterstitial.setListener(events);
        AMRewardedVideo.setListener(events);
        AMBanner.setListener(events);
        return SdkTestSupport.initSdk("key");
    }

    /**
     * Shows the loaded interstitial (or rewarded video); the user clicks it, watches a rewarded
     * video to the end and closes it. Gives the app's events up to the close.
     */
    public static List<String> showFullscreen(Activity host, Events events, boolean rewarded) {
        events.clear();
        if (rewarded) AMRewardedVideo.show(host); else AMInterstitial.show(host);
        SdkTestSupport.waitUntil(() -> events.contains("showed"));
        StandInUser.click();
        if (rewarded) StandInUser.complete();
        StandInUser.close();
        SdkTestSupport.waitUntil(() -> events.contains("closed"));
        return new ArrayList<>(events.subList(0, events.indexOf("closed") + 1));
    }

    /** The messages logged under the tag: a partner stand-in logs the init and consent it got. */
    public static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /**
     * Shows a banner in a container of the host; the user clicks it. The banner reports to its
     * own listener, so that the fullscreen formats' reloads stay apart; its events then take the
     * place of those in events. Gives the container.
     */
    public static ViewGroup showBanner(Activity host, Events events) {
        Events banner = new Events();
        AMBanner.setListener(banner);
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        AMBanner.show(host, container);
        SdkTestSupport.waitUntil(() -> banner.contains("showed"));
        StandInUser.clickBanner();
        SdkTestSupport.waitUntil(() -> banner.contains("clicked"));
        events.clear();
        events.addAll(banner);
        return container;
    }

    /** An adapter listener that adds each adapter that reports a load to loaded, and hears no more. */
    public static AdInstance loadsInto(List<Object> loaded) {
        return (AdInstance) Proxy.newProxyInstance(AdInstance.class.getClassLoader(),
                new Class<?>[] {AdInstance.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onLoaded")) loaded.add(args[0]);
                    return null;
                });
    }

    /** A fetch answer's network entry, for an adapter made by a test. */
    public static AdResponse.MediationNetwork network(String name, String adType, String placement) throws JSONException {
        return new AdResponse.MediationNetwork(new JSONObject("{\"n_name\":\"" + name + "\",\"int_type\":\"sdk\","
                + "\"p\":1,\"ad_type\":\"" + adType + "\",\"ad_w\":0,\"ad_h\":0,\"p_id\":\"" + placement + "\","
                + "\"response\":{\"im_url\":\"\",\"cl_url\":\"\"}}"));
    }
}
