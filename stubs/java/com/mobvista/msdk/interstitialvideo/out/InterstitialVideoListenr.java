// Stand-in, not the real Mobvista SDK.
package com.mobvista.msdk.interstitialvideo.out;

public interface InterstitialVideoListenr {
    void onVideoLoadSuccess(String unitId);
    void onVideoLoadFail(String error);
    void onAdShow();
    void onShowFail(String error);
    void onAdClose(boolean completed);
    void onVideoAdClicked(String unitId);
}
