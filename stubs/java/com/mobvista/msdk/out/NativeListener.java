// Stand-in, not the real Mobvista SDK.
package com.mobvista.msdk.out;

import java.util.List;

public interface NativeListener {
    /** A native layout type (and how many ads of it a load asks for, which the stand-in ignores). */
    class Template {
        final int type;

        public Template(int type, int count) {
            this.type = type;
        }
    }

    interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);
        void onAdLoadError(String error);
        void onAdClick(Campaign campaign);
        void onAdFramesLoaded(List<Frame> frames);
        void onLoggingImpression(int type);
    }
}
