// Stand-in, not the real AppLovin SDK.
package com.applovin.adview;

import android.content.Context;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import standin.StandInUser;

public final class AppLovinInterstitialAd {
    /**
     * Ignores sdk and context in this stub, where AppLovin binds the dialog to them.
     */
    public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Context context) {
        return new AppLovinInterstitialAdDialog();
    }

    static void present(AppLovinAd ad, AppLovinAdDisplayListener display,
                        AppLovinAdClickListener click, AppLovinAdVideoPlaybackListener playback) {
        display.adDisplayed(ad);
        if (playback != null) playback.videoPlaybackBegan(ad);
        StandInUser.showing(new StandInUser.Ad() {
            public void click() { click.adClicked(ad); }
            public void complete() { if (playback != null) playback.videoPlaybackEnded(ad, 100, true); }
            public void close() { display.adHidden(ad); }
        });
    }
}
