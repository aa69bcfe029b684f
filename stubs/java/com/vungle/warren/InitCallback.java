// Stand-in, not the real Vungle SDK.
package com.vungle.warren;

public interface InitCallback {
    void onSuccess();
    void onError(Throwable throwable);
    void onAutoCacheAdAvailable(String placementId);
}
