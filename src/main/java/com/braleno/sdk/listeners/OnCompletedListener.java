/*
 * Rewarded-video completion callback passing the reward's name and value as strings.
 */
package com.braleno.sdk.listeners;

public interface OnCompletedListener extends AdListener {
    void onCompleted(String rewardName, String rewardValue);
}
