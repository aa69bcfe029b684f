// Stand-in, not the real Ogury (Presage) SDK.
package io.presage.interstitial.optinvideo;

import android.content.Context;

import io.presage.common.AdConfig;
import io.presage.interstitial.PresageInterstitial;

/** An Ogury opt-in (rewarded) video; it behaves as the interstitial stand-in, plus the reward. */
public class PresageOptinVideo extends PresageInterstitial {

    public PresageOptinVideo(Context context, AdConfig config) {
        super(context, config);
    }

    public void setOptinVideoCallback(PresageOptinVideoCallback callback) {
        setInterstitialCallback(callback);
    }
}
