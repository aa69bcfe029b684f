/*
 * App callback for an ad closing; both app listener interfaces include it.
 */
package com.braleno.sdk.listeners;

public interface OnClosedListener extends AdListener {
    void onClosed();
}
