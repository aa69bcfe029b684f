// Stand-in, not the real AppLovin SDK.
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener display;
    private AppLovinAdClickListener click;

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { display = listener; }
    public void setAdClickListener(AppLovinAdClickListener listener) { click = listener; }
    /**
     * Shows without any video playback listener, which AppLovin's dialog can also be given.
     */
    public void showAndRender(AppLovinAd ad) { AppLovinInterstitialAd.present(ad, display, click, null); }
}
