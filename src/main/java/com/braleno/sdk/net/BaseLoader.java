/*
 * A base AsyncTask that checks for a connected network before running, and then hands its outcome
 * to a Callback. onPreExecute runs the connectivity check on the UI thread. If no active network
 * is connected, it sets noNetwork and cancels the task, and AsyncTask then sends the outcome to
 * onCancelled instead of onPostExecute. Subclasses return a Result from doInBackground. The Result
 * carries either a value or an error, and deliverResult sends it to onSuccess or onError. The
 * callback is read and written through synchronized accessors, so it can be swapped or cleared
 * while the task runs.
 */
package com.braleno.sdk.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.util.UiThread;

/**
 * Base task that cancels itself when there is no network connection
 * and delivers its result or error to a callback.
 */
@SuppressWarnings("unchecked")
public abstract class BaseLoader<T> extends AsyncTask<String, Void, BaseLoader.Result<T>> {

    /**
     * Each constructor fills only one field. deliverResult checks error first, so a Result with a
     * null value and a null error counts as a success with null.
     */
    static class Result<T> {
        public T value;
        public Throwable error;

        public Result(T value) {
            this.value = value;
        }

        public Result(Throwable error) {
            this.error = error;
        }
    }

    protected final String tag = this.getClass().getSimpleName();

    private Callback<T> callback;
    /**
     * Volatile because onPreExecute writes it on the UI thread and the runnable posted by
     * deliverCancelled reads it.
     */
    private volatile boolean noNetwork = false;
    public final Class<T> type;

    public BaseLoader(Class<T> type, Callback<T> callback) {
        this.type = type;
        this.setCallback(callback);
    }

    public BaseLoader(Class<T> type) {
        this(type, null);
    }

    public synchronized void setCallback(Callback<T> callback) {
        this.callback = callback;
    }

    public synchronized Callback<T> getCallback() {
        return callback;
    }

    /**
     * Final, so no subclass can skip the connectivity check. cancel(true) here happens before
     * doInBackground starts, so the task finishes through onCancelled.
     */
    @Override
    protected final void onPreExecute() {
        NetworkInfo info = getNetworkInfo();
        if (info == null || !info.isConnected()) {
            noNetwork = true;
            cancel(true);
        }
    }

    @Override
    protected void onCancelled(Result<T> result) {
        deliverCancelled(result);
    }

    @Override
    protected void onPostExecute(Result<T> result) {
        deliverResult(result);
    }

    /**
     * The result argument is ignored. noNetwork is true only when onPreExecute cancelled the task,
     * so a cancel from outside reports onCancelled(false).
     */
    protected final void deliverCancelled(Result<T> result) {
        final Callback<T> callback = getCallback();
        if (callback != null) {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onCancelled(noNetwork);
                }
            });
        }
    }

    /**
     * Runs on whatever thread calls it, which is the UI thread when onPostExecute calls it. A null
     * Result, such as from a cancelled download, delivers nothing.
     */
    protected final void deliverResult(final Result<T> result) {
        final Callback<T> callback = getCallback();
        if (result == null || callback == null) {
            return;
        }

        if (result.error != null) {
            callback.onError(result.error);
        } else {
            callback.onSuccess(result.value);
        }
    }

    /**
     * Returns null when the SDK context is unset or the connectivity service is missing, and
     * onPreExecute treats null as having no network.
     */
    public static NetworkInfo getNetworkInfo() {
        Context ctx = AMSDK.getContext();
        if (ctx == null) {
            return null;
        }

        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }

        // getActiveNetworkInfo itself returns null when there is no default network.
        return cm.getActiveNetworkInfo();
    }
}
