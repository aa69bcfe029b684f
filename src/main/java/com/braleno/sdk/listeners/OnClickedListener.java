/*
 * App callback for an ad click; AMListener and AMRewardedListener both include it.
 */
package com.braleno.sdk.listeners;

public interface OnClickedListener extends AdListener {
    void onClicked();
}
