// Stand-in, not the real AdColony SDK.
package com.adcolony.sdk;

import standin.StandInUser;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) { this.listener = listener; }

    /**
     * Always returns true in this stub; AdColony returns false for an expired or already shown ad.
     */
    public boolean show() {
        listener.onOpened(this);
        StandInUser.showing(new StandInUser.Ad() {
            public void click() { listener.onClicked(AdColonyInterstitial.this); }
            public void complete() {
                if (AdColony.rewardListener != null) AdColony.rewardListener.onReward(new AdColonyReward(true));
            }
            public void close() { listener.onClosed(AdColonyInterstitial.this); }
        });
        return true;
    }
}
