/*
 * App callback for an ad being shown; both app listeners include it.
 */
package com.braleno.sdk.listeners;

public interface OnShowedListener extends AdListener {
    void onShowed();
}
