// Stand-in, not the real Mobvista SDK.
package com.mobvista.msdk.out;

public interface RewardVideoListener {
    void onVideoLoadSuccess(String unitId);
    void onVideoLoadFail(String error);
    void onAdShow();
    void onAdClose(boolean completed, String rewardName, float rewardAmount);
    void onShowFail(String error);
    void onVideoAdClicked(String unitId);
}
