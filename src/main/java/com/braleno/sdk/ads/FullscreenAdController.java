/*
 * Drives loading, showing and callback handling for one fullscreen ad format on top of the
 * AdLoader base class. loadAd resets state and hands off to the base loader, whose onAdReady hook
 * walks the mediation waterfall through requestAd, creating one adapter at a time. Adapter events
 * arrive through the shared adCallback, which ignores any adapter other than currentAd, then fires
 * trackers and the format's app listener from AMSDK. Failures go through handleError, which either
 * reloads or reports; a result that finds no matching listener is stored and replayed later by
 * notifyPending. The activity is held weakly, refreshed by each loadAd and showAd call, and reused
 * by later callbacks.
 */
package com.braleno.sdk.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.braleno.sdk.AMSDK;
import com.braleno.sdk.AdLoader.LoadState;
import com.braleno.sdk.adapter.AdInstance;
import com.braleno.sdk.adapter.AdapterFactory;
import com.braleno.sdk.adapter.BaseAdapter;
import com.braleno.sdk.adapter.BaseNetworkAdapter;
import com.braleno.sdk.errors.AdError;
import com.braleno.sdk.errors.AdLoadError;
import com.braleno.sdk.errors.NoAdsException;
import com.braleno.sdk.errors.NullContextException;
import com.braleno.sdk.listeners.AdListener;
import com.braleno.sdk.listeners.OnClickedListener;
import com.braleno.sdk.listeners.OnClosedListener;
import com.braleno.sdk.listeners.OnCompletedListener;
import com.braleno.sdk.listeners.OnFailedToLoad;
import com.braleno.sdk.listeners.OnLoadedListener;
import com.braleno.sdk.listeners.OnLoadedRewardListener;
import com.braleno.sdk.listeners.OnShowedListener;
import com.braleno.sdk.models.AMError;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.util.Logger;

import java.lang.ref.WeakReference;

public class FullscreenAdController extends com.braleno.sdk.AdLoader {
  private final AdFormat adType;
  private final String logTag;
  private BaseAdapter currentAd;
  private long requestStartTime;
  /**
   * Read by isAdLoading and isDisplayed; written by the load path, handleLoaded, handleError and
   * the shown and closed callbacks.
   */
  private LoadState state = LoadState.NOT_DEFINED;
  private volatile WeakReference<Activity> activityRef;
  /**
   * True when a load or failure result found no matching listener; notifyPending checks it before
   * replaying.
   */
  private volatile boolean pendingNotify = false;
  /**
   * Remembered so a repeat of the same error stops the automatic reload, and so notifyPending can
   * replay a failure.
   */
  private Exception lastError;
  /**
   * Set when showAd is called before an ad is ready, so the next onLoaded shows the ad at once.
   */
  private boolean showOnLoad = false;
  /**
   * Set once a failure is reported to the app; it blocks loadAd from re-announcing an adapter that
   * is still marked ready.
   */
  private boolean loadFailed = false;
  /**
   * One callback object serves every adapter this controller creates, so each handler compares the
   * sender with currentAd.
   */
  private AdInstance adCallback = new AdInstance() {
    @Override public void onLoaded(BaseNetworkAdapter adapter) {
      Logger.d(logTag,
          String.format("New %s ad loaded by %s", adType.value, adapter.getClass().getSimpleName()) + ((adapter != currentAd) ? " callback from wrong interface" : ""));
      // A late callback from a destroyed or replaced adapter must not change the current cycle.
      if (adapter != currentAd) {
        return;
      }

      Logger.i(adType.value + " ad loaded from " + adapter.getNetworkName());
      adapter.fireLoadTracker();
      handleLoaded(adapter);
      if (showOnLoad) {
        showAd(activityRef == null ? null : activityRef.get());
      }
    }

    @Override public void onFailed(BaseNetworkAdapter adapter, AdError error) {
      Logger.i(logTag, String.format("New %s ad failed to load by %s", adType.value, adapter.getClass().getSimpleName()) + "\n" + Logger.describe(error) + ((adapter != currentAd) ? " callback from wrong interface" : ""));
      if (adapter != currentAd) {
        return;
      }

      Logger.i(adType.value + " ad failed from " + adapter.getNetworkName());
      // The failed adapter is dropped and the next waterfall network is tried; requestAd reports
      // NoAdsException once the list is used up.
      if (currentAd != null) {
        currentAd.destroy();
        currentAd = null;
      }
      requestAd(activityRef == null ? null : activityRef.get());
    }

    @Override public void onShown(BaseNetworkAdapter adapter) {
      Logger.d(logTag,
          String.format("%s ad is shown by %s", adType.value, adapter.getClass().getSimpleName()) + ((adapter != currentAd) ? " callback from wrong interface" : ""));
      // The state is set before the guard, so even a stale adapter marks the format as displayed.
      state = LoadState.AD_IS_DISPLAYED;
      if (adapter != currentAd) {
        return;
      }

      adapter.fireImpressionTracker();
      Logger.d(logTag, OnShowedListener.class.getSimpleName() + " fired");
      AdListener listener = AMSDK.getListener(adType);
      if (listener instanceof OnShowedListener) ((OnShowedListener) listener).onShowed();
    }

    @Override public void onClicked(BaseNetworkAdapter adapter) {
      Logger.d(logTag,
          String.format("%s ad is clicked by %s", adType.value, adapter.getClass().getSimpleName()) + ((adapter != currentAd) ? " callback from wrong interface"
              : ""));

      if (adapter != currentAd) {
        return;
      }

      adapter.fireClickTracker();
      Logger.d(logTag, OnClickedListener.class.getSimpleName() + " fired");
      AdListener listener = AMSDK.getListener(adType);
      if (listener instanceof OnClickedListener) ((OnClickedListener) listener).onClicked();
    }

    @Override public void onClosed(BaseNetworkAdapter adapter) {
      Logger.d(logTag,
          String.format("%s ad is closed by %s", adType.value, adapter.getClass().getSimpleName())
              + ((adapter != currentAd) ? " callback from wrong interface"
              : ""));

      // Reset before the guard, so any close clears the displayed state.
      state = LoadState.NOT_DEFINED;
      if (adapter != currentAd) {
        return;
      }

      // The reload starts before the listener fires; loadAd itself destroys and clears the closed
      // adapter before requesting.
      if (AMSDK.isAutoLoad()) {
        loadAd(activityRef == null ? null : activityRef.get());
      }

      Logger.d(logTag, OnClosedListener.class.getSimpleName() + " fired");
      AdListener listener = AMSDK.getListener(adType);
      if (listener instanceof OnClosedListener) ((OnClosedListener) listener).onClosed();

      adapter.destroy();
      currentAd = null;
    }

    @Override public void onCompleted(BaseNetworkAdapter adapter) {
      Logger.d(logTag,
          String.format("%s ad is completed by %s", adType.value, adapter.getClass().getSimpleName())
              + ((adapter != currentAd) ? " callback from wrong interface"
              : ""));

      if (adapter != currentAd) {
        return;
      }

      String rewardName = adapter.getNetwork().currency;
      String rewardValue = adapter.getNetwork().rewardAmount;
      Logger.d(logTag, OnCompletedListener.class.getSimpleName() + " fired. " + rewardValue + ' ' + rewardName);
      WeakReference<Activity> ref = activityRef;
      Activity activity = (ref == null) ? null : ref.get();

      // The server reward callback needs a live activity for its application context, the rewarded
      // video format and a user identifier.
      if (activity != null && adType == AdFormat.REWARDED_VIDEO && AMSDK.getUserIdentifier() != null) {
        adapter.sendRewardCallback(activity.getApplicationContext());
      }

      AdListener listener = AMSDK.getListener(adType);
      if (listener instanceof OnCompletedListener) {
        ((OnCompletedListener) listener).onCompleted(rewardName, rewardValue);
      }
    }
  };

  public FullscreenAdController(AdFormat type) {
    super(type);
    this.adType = type;
    this.logTag = FullscreenAdController.class.getSimpleName() + " (" + type.value + ')';
  }

  /**
   * Called by the base loader when its own step succeeds; the waterfall then starts from its next
   * network.
   */
  @Override protected void onAdReady() {
    state = LoadState.WAITING_RESPONSE_FROM_PARTNER;
    requestAd(activityRef == null ? null : activityRef.get());
  }

  @Override protected void onError(AdError error) {
    handleError(error);
  }

  /**
   * A reward-aware listener takes precedence over a plain load listener; with neither, the result
   * is kept for notifyPending.
   */
  private synchronized void handleLoaded(BaseNetworkAdapter adapter) {
    state = LoadState.READY_TO_DISPLAY;
    lastError = null;
    String rewardName = adapter.getNetwork().currency;
    String rewardValue = adapter.getNetwork().rewardAmount;
    Logger.d(logTag, OnLoadedListener.class.getSimpleName() + " fired. " + rewardValue + ' ' + rewardName);
    AdListener listener = AMSDK.getListener(adType);
    if (listener instanceof OnLoadedRewardListener) {
      pendingNotify = false;
      ((OnLoadedRewardListener) listener).onLoaded(rewardName, rewardValue);
    } else if (listener instanceof OnLoadedListener) {
      pendingNotify = false;
      ((OnLoadedListener) listener).onLoaded();
    } else {
      pendingNotify = true;
    }
  }

  private synchronized void handleError(Exception error) {
    state = LoadState.ERROR;
    // Reported to the app when auto-load is off or the error equals the previous one (by its
    // equals method); otherwise a reload is attempted.
    if ((lastError != null && lastError.equals(error)) || (!AMSDK.isAutoLoad())) {
      loadFailed = true;
      Logger.d(Logger.describe(error));
      AMError err = toError(error);
      Logger.d(logTag, OnFailedToLoad.class.getSimpleName() + " fired. " + err);
      AdListener listener = AMSDK.getListener(adType);
      if (listener instanceof OnFailedToLoad) {
        lastError = null;
        pendingNotify = false;
        ((OnFailedToLoad) listener).onFailed(err);
      } else {
        lastError = error;
        pendingNotify = true;
      }
    } else {
      lastError = error;
      // The state is already ERROR here, so isAdLoading does not block this reload.
      Logger.i(logTag, Logger.describe(error) + "\nError loading/displaying ad, will make second attempt...");
      loadAd(activityRef == null ? null : activityRef.get());
    }
  }

  public void loadAd(final Activity context) {
    activityRef = new WeakReference<>(context);
    // Repeat calls within 2000 ms of the base loader's start are ignored while it is still
    // loading.
    if (this.isLoading() && (System.currentTimeMillis() - getLoadStartTime()) < 2000) {
      return;
    }

    // A ready ad that has not yet logged an impression is reused instead of reloaded, unless a
    // failure was reported since.
    if (isAdReady() && !currentAd.isImpressionTracked() && loadFailed == false) {
      Logger.i(adType.value + " ad is already available.");
      currentAd.notifyLoaded();
      return;
    }

    if (isAdLoading()) {
      Logger.i(adType.value + " ad is already loading please wait.");
      return;
    }

    // Without an activity the adapters cannot load, so the case is routed through the normal error
    // path.
    if (context == null) {
      Logger.i(adType.value + " ad can't be loaded on null context.");
      handleError(new NullContextException());
      return;
    }

    // The state and start time are set before the previous adapter is destroyed, so
    // isAdLoading blocks duplicate calls from this point on.
    state = LoadState.WAITING_RESPONSE_FROM_SERVER;
    requestStartTime = System.currentTimeMillis();
    if (currentAd != null) {
      currentAd.destroy();
      currentAd = null;
    }
    loadFailed = false;
    // The cast selects the base class's Context overload, which begins the load and later calls
    // onAdReady or onError.
    loadAd((Context) context);
  }

  public void showAd(final Activity context) {
    activityRef = new WeakReference<>(context);
    // With auto-load on, the show is deferred: showOnLoad makes onLoaded call showAd once the
    // reload finishes.
    if (!isAdReady()) {
      if (AMSDK.isAutoLoad()) {
        showOnLoad = true;
        loadAd(activityRef == null ? null : activityRef.get());
      } else {
        handleError(new AdLoadError("Ad is not ready"));
      }
    } else if (isDisplayed()) {
      Logger.d(adType.value + " ad is already being displayed");
    } else {
      try {
        Logger.i("Trying to show " + adType.value + " from " + currentAd.getNetworkName());
        currentAd.show(context);
        showOnLoad = false;
      } catch (Exception e) {
        // Left set so a later successful load retries the display.
        showOnLoad = true;
        handleError(new AdLoadError("Error displaying interstitial", e));
      }
    }
  }

  // Tries the next network of the waterfall, moving on whenever one fails to start
  private void requestAd(Activity context) {
    // Each network that throws while starting is skipped by recursing to the next one, so one call
    // may try several networks.
    if (hasNextNetwork()) {
      AdResponse.MediationNetwork network = nextNetwork();
      try {
        Logger.d(logTag, "Requesting " + adType.value + " ad from " + network.name);
        loadFromNetwork(context, network);
      } catch (Throwable e) {
        Logger.i(logTag, "Error displaying ad: " + (network != null ? network.name : null) + "\n" + Logger.describe(e));
        requestAd(context);
      }
    } else {
      handleError(new NoAdsException());
    }
  }

  private void loadFromNetwork(Activity context, AdResponse.MediationNetwork mediationNetwork) {
    // Every throw here is caught by requestAd, which then moves on to the next network.
    if (mediationNetwork == null || context == null) {
      throw new NullPointerException();
    }

    Logger.i("Requesting " +adType.value + " from " + mediationNetwork.name);

    if (mediationNetwork.adType != adType) {
      throw new IllegalStateException("Wrong ad type, expected " + this.adType + " but received " + mediationNetwork.adType);
    }
    // A recognised network must have been configured in this run; names that map to UNKNOWN go
    // straight to the factory.
    if (AdNetwork.fromName(mediationNetwork.name) != AdNetwork.UNKNOWN && !AMSDK.hasNetworkName(mediationNetwork.name)) {
      throw new RuntimeException("Network is not setup in this run, check publisher panel and restart the app");
    }
    // Only logged; loading continues on the current thread.
    if (Looper.myLooper() != Looper.getMainLooper()) {
      Logger.d("Not main thread (" + adType + ')');
    }

    // Assigned before load so callbacks fired during load pass the currentAd guard.
    currentAd = AdapterFactory.createAdapter(adCallback, mediationNetwork);
    if (currentAd != null) {
      currentAd.fireStartTracker();
      currentAd.load(context);
    } else if (mediationNetwork.name == null) {
      throw new NullPointerException("Network name is missing");
    } else {
      throw new RuntimeException("No adapter found for " + mediationNetwork.name);
    }
  }

  public AdInstance getAdInstance() {
    return adCallback;
  }

  // Delivers a load or failure result that had no matching listener when it happened
  public void notifyPending() {
    if (!pendingNotify) {
      return;
    }

    // A stored error is replayed before a stored load; handleError clears both fields when a
    // listener is present.
    if (lastError != null) {
      handleError(lastError);
    } else if (currentAd != null) {
      handleLoaded(currentAd);
    }
  }

  public boolean isAdReady() {
    // Needs both an adapter and the adapter's own readiness, so it is false between a destroy and
    // the next load.
    return currentAd != null && currentAd.isReady();
  }

  public boolean isAdLoading() {
    // A request counts as loading for 45000 ms: started at t=0, it stops blocking loadAd at t=45 s
    // even if no response arrived.
    return (state == LoadState.WAITING_RESPONSE_FROM_SERVER || state == LoadState.WAITING_RESPONSE_FROM_PARTNER) && (requestStartTime + 45000) > System.currentTimeMillis();
  }

  public boolean isDisplayed() {
    return state == LoadState.AD_IS_DISPLAYED;
  }

}
