// Stand-in, not the real AdMob SDK.
package com.google.android.gms.ads.reward;

public interface RewardItem { }
