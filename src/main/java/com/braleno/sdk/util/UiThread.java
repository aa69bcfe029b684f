/*
 * Routes work to the Android main thread through one lazily created Handler. post and postDelayed
 * queue a Runnable and ignore null. callOnMainThread runs a callable directly when already on the
 * main thread. Otherwise it queues the callable and blocks the caller, polling every 20 ms, until
 * a result is stored or 500 ms pass.
 */
package com.braleno.sdk.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicBoolean;

public class UiThread {

    private static int timeoutMillis = 500;
    private static Object lock;
    private static Handler mainHandler;

    static
    {
        // The static lock is created on the main thread: directly when the class loads there,
        // otherwise through a posted task.
        if(Looper.getMainLooper() == Looper.myLooper()) {
            lock = new Object();
        } else {
            UiThread.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (UiThread.class) {
                        UiThread.lock = new Object();
                    }
                }
            });
        }
    }

    public interface UiCallable<T> {
        T call();
    }

    public static void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    /**
     * Synchronized, so concurrent first calls create only one Handler.
     */
    public static synchronized Handler getHandler() {
        if(mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }


    public static void postDelayed(Runnable runnable, long delay) {
        if (runnable == null) {
            return;
        }

        Handler handler = getHandler();
        handler.postDelayed(runnable, delay);
    }

    public static<T> T callOnMainThread(final UiCallable<T> callable) {
        if (callable == null) {
            return null;
        }

        if(Looper.getMainLooper().getThread() == Thread.currentThread()) {
            return callable.call();
        }

        final long endTime = System.currentTimeMillis() + timeoutMillis;

        // The array and the AtomicBoolean let the posted task hand a result, null included, back
        // to the waiting thread.
        final Object[] resultContainer = new Object[1];
        final AtomicBoolean done = new AtomicBoolean();
        UiThread.post(new Runnable() {
            @Override
            public void run() {
                resultContainer[0] = callable.call();
                done.set(true);
            }
        });

        // Poll until the main thread has stored a result, null included, or the timeout elapses
        while (!done.get()) {
            if (System.currentTimeMillis() >= endTime) {
                // After a timeout the queued callable can still run later; its result is then
                // discarded.
                throw new IllegalStateException("Error running code on UI thread - timeout");
            }

            try {
                Thread.sleep(20);
            } catch (InterruptedException ignored) {
            }
        }

        return (T) resultContainer[0];
    }
}
