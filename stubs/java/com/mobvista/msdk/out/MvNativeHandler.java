// Stand-in, not the real Mobvista SDK: native ads; a unit id loads one campaign, none has no fill.
package com.mobvista.msdk.out;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandInUser;

public class MvNativeHandler {
    private final Map<String, Object> properties;
    private final Context context;
    private NativeListener.NativeAdListener listener;
    private int template;

    public MvNativeHandler(Map<String, Object> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    public static Map<String, Object> getNativeProperties(String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("unit_id", unitId);
        return properties;
    }

    /** The stand-in reads no template string from the properties. */
    public static String getTemplateString(List<NativeListener.Template> templates) {
        return "";
    }

    /**
     * Keeps only the type of the last template given, while Mobvista's handler collects every
     * template added.
     */
    public void addTemplate(NativeListener.Template template) { this.template = template.type; }
    public void setAdListener(NativeListener.NativeAdListener listener) { this.listener = listener; }
    public void release() { listener = null; }

    public void load() {
        final String unitId = (String) properties.get("unit_id");
        // No request is sent here; one made-up campaign comes back whatever count the template
        // asked for, while Mobvista fetches campaigns from its servers.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (TextUtils.isEmpty(unitId)) {
                listener.onAdLoadError("No fill");
                return;
            }
            Campaign campaign = new Campaign();
            campaign.appName = "Mobvista app " + unitId;
            campaign.appDesc = "A stand-in native ad";
            campaign.adCall = "Install";
            campaign.iconUrl = icon();
            listener.onAdLoaded(Collections.singletonList(campaign), template);
        });
    }

    /** A file URL of the icon, a 1-pixel BMP: the JDK hosting the tests reads PNGs as images. */
    private String icon() {
        File file = new File(context.getCacheDir(), "mobvista_icon.bmp");
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode("Qk06AAAAAAAAADYAAAAoAAAAAQAAAAEAAAABABgAAAAAAAQAAAATCwAAEwsAAAAAAAAAAAAAUKAAAA==", Base64.DEFAULT));
            return Uri.fromFile(file).toString();
        } catch (IOException e) {
            return "";
        }
    }

    /** The campaign's ad is on screen in the view. */
    public void registerView(View view, final Campaign campaign) {
        // The view is left untouched and onLoggingImpression is never called here.
        StandInUser.bannerShowing(new StandInUser.Ad() {
            public void click() { if (listener != null) listener.onAdClick(campaign); }
            public void complete() { }
            public void close() { }
        });
    }
}
