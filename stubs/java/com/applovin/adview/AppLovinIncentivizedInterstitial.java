// Stand-in, not the real AppLovin SDK.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinIncentivizedInterstitial {
    private String zoneId;
    private AppLovinSdk sdk;
    private AppLovinAd ad;

    public static AppLovinIncentivizedInterstitial create(String zoneId, AppLovinSdk sdk) {
        AppLovinIncentivizedInterstitial created = new AppLovinIncentivizedInterstitial();
        created.zoneId = zoneId;
        created.sdk = sdk;
        return created;
    }

    public void preload(AppLovinAdLoadListener listener) {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd received) {
                ad = received;
                listener.adReceived(received);
            }
            public void failedToReceiveAd(int errorCode) { listener.failedToReceiveAd(errorCode); }
        });
    }

    public boolean isAdReadyToDisplay() { return ad != null; }

    /**
     * Context and reward listener are ignored in this stub, whereas AppLovin reports reward
     * validation through the reward listener.
     */
    public void show(Context context, AppLovinAdRewardListener reward, AppLovinAdVideoPlaybackListener playback,
                     AppLovinAdDisplayListener display, AppLovinAdClickListener click) {
        AppLovinAd shown = ad;
        ad = null;
        AppLovinInterstitialAd.present(shown, display, click, playback);
    }
}
