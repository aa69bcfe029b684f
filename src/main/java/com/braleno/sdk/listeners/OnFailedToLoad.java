/*
 * Load-failure callback passing one AMError value; both app listeners include it.
 */
package com.braleno.sdk.listeners;

import com.braleno.sdk.models.AMError;

public interface OnFailedToLoad extends AdListener {
    void onFailed(AMError error);
}
