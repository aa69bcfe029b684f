/*
 * Receives the consent dialog's outcome: a choice as a boolean, or cancellation.
 */
package com.braleno.sdk.listeners;

public interface GdprDialogListener {
    void onOptionSelected(boolean accepted);

    void onCancelled();
}
