/*
 * Runs a callback on its own scheduler thread, first after initialDelay and then every refreshRate
 * milliseconds. It can be paused and resumed while keeping the time left in the current period.
 * Call start to begin, stop to pause, start again to resume, and cancel to reset so the next start
 * waits initialDelay again.
 */
package com.braleno.sdk.util;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public final class RefreshTimer {
    private ScheduledExecutorService executor;
    private final RefreshCallback listener;
    private long lastRefreshTime = -1;
    private long pausedTime = -1;
    private final long refreshRate;
    private final long initialDelay;
    private final String tag = this.getClass().getSimpleName();

    public interface RefreshCallback {
        void onRefresh();
    }

    public RefreshTimer(RefreshCallback listener, long refreshRate, long initialDelay) {
        if (refreshRate <= 0)
            throw new IllegalArgumentException("refresh rate is " + refreshRate + " which is <= 0");
        if (initialDelay < 0)
            throw new IllegalArgumentException("initial delay " + initialDelay + " which is < 0");

        // Created here so stop and cancel work before the first start; start replaces it.
        executor = Executors.newSingleThreadScheduledExecutor();

        this.listener = listener;
        this.refreshRate = refreshRate;
        this.initialDelay = initialDelay;
    }

    public void start() {
        // Ignored while running with a recorded refresh time.
        if (lastRefreshTime > 0 && !executor.isShutdown()) {
            return;
        }
        Logger.debug(tag, "[AUTO REFRESH] Timer started");
        // Resuming waits only the rest of the period: rate 30000, last refresh at 100000, paused
        // at 110000 gives 30000 - 10000 = 20000 ms.
        long time = lastRefreshTime != -1 ? refreshRate - (pausedTime - lastRefreshTime) : initialDelay;
        // Set as if the last refresh were one period before the next one, so that a later stop
        // and start keep that remainder.
        lastRefreshTime = System.currentTimeMillis() - (refreshRate - time);

        executor = Executors.newSingleThreadScheduledExecutor();
        executor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                lastRefreshTime = System.currentTimeMillis();
                listener.onRefresh();
            }
        }, time, refreshRate, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        Logger.debug(tag, "[AUTO REFRESH] Timer stopped");
        executor.shutdownNow();
        pausedTime = System.currentTimeMillis();
    }

    public void cancel() {
        executor.shutdownNow();
        lastRefreshTime = -1;
        Logger.debug(tag, "[AUTO REFRESH] Timer finished");
    }
}
