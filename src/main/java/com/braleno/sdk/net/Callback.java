package com.braleno.sdk.net;

/**
 * Result of a BaseLoader task, delivered on the main thread.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(Throwable error);

    /**
     * @param noConnection true when the task was cancelled for want of a network connection
     */
    void onCancelled(boolean noConnection);
}
