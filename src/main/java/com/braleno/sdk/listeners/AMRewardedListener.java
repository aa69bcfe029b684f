package com.braleno.sdk.listeners;

/**
 * The app listener of rewarded videos: loaded and completed carry the reward.
 */
public interface AMRewardedListener extends OnLoadedRewardListener, OnFailedToLoad, OnShowedListener,
        OnClickedListener, OnClosedListener, OnCompletedListener {
}
