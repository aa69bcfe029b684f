// Stand-in, not the real AppLovin SDK.
package com.applovin.sdk;

public interface AppLovinAdRewardListener { }
