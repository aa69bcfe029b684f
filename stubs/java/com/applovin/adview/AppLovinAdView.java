// Stand-in, not the real AppLovin SDK.
package com.applovin.adview;

import android.content.Context;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import standin.StandInUser;

public class AppLovinAdView extends RelativeLayout {
    private final AppLovinSdk sdk;
    private final String zoneId;
    private AppLovinAdLoadListener load;
    private AppLovinAdDisplayListener display;
    private AppLovinAdClickListener click;

    /**
     * The size is ignored in this stub, while AppLovin sizes the banner by it.
     */
    public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, String zoneId, Context context) {
        super(context);
        this.sdk = sdk;
        this.zoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) { load = listener; }
    public void setAdDisplayListener(AppLovinAdDisplayListener listener) { display = listener; }
    public void setAdClickListener(AppLovinAdClickListener listener) { click = listener; }

    public void loadNextAd() {
        sdk.getAdService().loadNextAdForZoneId(zoneId, new AppLovinAdLoadListener() {
            public void adReceived(AppLovinAd ad) {
                removeAllViews();
                TextView text = new TextView(getContext());
                text.setText("AppLovin banner " + zoneId);
                addView(text);
                load.adReceived(ad);
                display.adDisplayed(ad);
                StandInUser.bannerShowing(new StandInUser.Ad() {
                    public void click() { click.adClicked(ad); }
                    public void complete() { }
                    public void close() { }
                });
            }
            public void failedToReceiveAd(int errorCode) { load.failedToReceiveAd(errorCode); }
        });
    }

    public void pause() { }
    public void resume() { }
    public void destroy() { removeAllViews(); }
}
