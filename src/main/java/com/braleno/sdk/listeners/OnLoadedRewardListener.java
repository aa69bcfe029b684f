/*
 * Rewarded-video loaded callback carrying the reward's name and value as strings.
 */
package com.braleno.sdk.listeners;

public interface OnLoadedRewardListener extends AdListener {
    void onLoaded(String rewardName, String rewardValue);
}
