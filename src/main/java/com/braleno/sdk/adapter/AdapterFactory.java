/*
 * Maps a network entry from a server response to the code for one ad network, using
 * AdNetwork.fromName on the entry's name. createAdapter and createBannerAdapter build one per-ad
 * adapter for fullscreen or banner placements, passing the AdInstance listener and the entry to
 * its constructor. initPartner and updatePartnerConsent call the matching SDK helper with the same
 * forLegitimateInterest flag, and updatePartnersConsent runs the latter over an array.
 * getAvailablePartners probes the classpath for each SDK. Every member is static and the class
 * keeps no state.
 */
package com.braleno.sdk.adapter;

import android.app.Activity;

import com.braleno.sdk.adcolony.AdColonyAdapter;
import com.braleno.sdk.admob.AdMobBannerAdapter;
import com.braleno.sdk.admob.AdMobHelper;
import com.braleno.sdk.admob.AdMobInterstitialAdapter;
import com.braleno.sdk.admob.AdMobRewardedVideoAdapter;
import com.braleno.sdk.adapters.MyTargetBannerAdapter;
import com.braleno.sdk.adapters.MyTargetInterstitialAdapter;
import com.braleno.sdk.api.ApiBannerAdapter;
import com.braleno.sdk.api.ApiFullscreenAdapter;
import com.braleno.sdk.applovin.AppLovinBannerAdapter;
import com.braleno.sdk.applovin.AppLovinHelper;
import com.braleno.sdk.applovin.AppLovinInterstitialAdapter;
import com.braleno.sdk.applovin.AppLovinRewardedVideoAdapter;
import com.braleno.sdk.chartboost.ChartboostAdapter;
import com.braleno.sdk.facebook.FacebookBannerAdapter;
import com.braleno.sdk.facebook.FacebookInterstitialAdapter;
import com.braleno.sdk.facebook.FacebookRewardedVideoAdapter;
import com.braleno.sdk.inmobi.InMobiBannerAdapter;
import com.braleno.sdk.inmobi.InMobiHelper;
import com.braleno.sdk.inmobi.InMobiInterstitialAdapter;
import com.braleno.sdk.models.AdFormat;
import com.braleno.sdk.models.AdNetwork;
import com.braleno.sdk.models.AdResponse;
import com.braleno.sdk.models.AdSource;
import com.braleno.sdk.models.InitResponse;
import com.braleno.sdk.mobvista.MobVistaInterstitialVideoAdapter;
import com.braleno.sdk.mobvista.MobVistaNativeBannerAdapter;
import com.braleno.sdk.mobvista.MobVistaRewardVideoAdapter;
import com.braleno.sdk.mobvista.MobVistaSdkHelper;
import com.braleno.sdk.mytarget.MyTargetHelper;
import com.braleno.sdk.ogury.OguryHelper;
import com.braleno.sdk.ogury.OguryInterstitialAdapter;
import com.braleno.sdk.ogury.OguryRewardedVideoAdapter;
import com.braleno.sdk.startapp.StartAppAdapter;
import com.braleno.sdk.startapp.StartAppBannerAdapter;
import com.braleno.sdk.startapp.StartAppHelper;
import com.braleno.sdk.tapjoy.TapjoyAdapter;
import com.braleno.sdk.tapjoy.TapjoyHelper;
import com.braleno.sdk.unityads.UnityAdsAdapter;
import com.braleno.sdk.util.Logger;
import com.braleno.sdk.vungle.VungleAdapter;

import java.util.ArrayList;
import java.util.List;

public class AdapterFactory {

    /**
     * Returns null when no adapter fits: a null entry, a null name, a name whose AdNetwork value
     * has no case, or a split network (AppLovin, AdMob, MobVista, Ogury) asked for a format other
     * than interstitial or rewarded video. The API check comes before the name check, so an API
     * entry gets ApiFullscreenAdapter even with a null name. Example: a MYTARGET entry with adType
     * REWARDED_VIDEO leaves the switch and gets a MyTargetInterstitialAdapter.
     */
    public static BaseAdapter createAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        if (network == null) return null;
        if (network.integrationType == AdSource.API) return new ApiFullscreenAdapter(listener, network);
        if (network.name == null) return null;
        switch (AdNetwork.fromName(network.name)) {
            case APPLOVIN:
                if (network.adType == AdFormat.INTERSTITIAL) {
                    return new AppLovinInterstitialAdapter(listener, network);
                } else if (network.adType == AdFormat.REWARDED_VIDEO) {
                    return new AppLovinRewardedVideoAdapter(listener, network);
                } else {
                    return null;
                }
            // Chartboost, Unity Ads, AdColony, Vungle, StartApp and Tapjoy each map to a single
            // adapter class whatever the adType.
            case CHARTBOOST:
                return new ChartboostAdapter(listener, network);
            case UNITY_ADS:
                return new UnityAdsAdapter(listener, network);
            case ADCOLONY:
                return new AdColonyAdapter(listener, network);
            case VUNGLE:
                return new VungleAdapter(listener, network);
            case ADMOB:
                if (network.adType == AdFormat.INTERSTITIAL) {
                    return new AdMobInterstitialAdapter(listener, network);
                } else if (network.adType == AdFormat.REWARDED_VIDEO) {
                    return new AdMobRewardedVideoAdapter(listener, network);
                } else {
                    return null;
                }
            case STARTAPP:
                return new StartAppAdapter(listener, network);
            // InMobi always gets the interstitial adapter here, whatever adType says; its banner
            // adapter comes only from createBannerAdapter.
            case INMOBI:
                return new InMobiInterstitialAdapter(listener, network);
            case MOBVISTA:
                if (network.adType == AdFormat.INTERSTITIAL) {
                    return new MobVistaInterstitialVideoAdapter(listener, network);
                } else if (network.adType == AdFormat.REWARDED_VIDEO) {
                    return new MobVistaRewardVideoAdapter(listener, network);
                } else {
                    return null;
                }
            case TAPJOY:
                return new TapjoyAdapter(listener, network);
            case OGURY:
                if (network.adType == AdFormat.INTERSTITIAL) {
                    return new OguryInterstitialAdapter(listener, network);
                } else if (network.adType == AdFormat.REWARDED_VIDEO) {
                    return new OguryRewardedVideoAdapter(listener, network);
                } else {
                    return null;
                }
            // For Facebook, any format other than interstitial or rewarded video breaks out of the
            // switch and receives a MyTargetInterstitialAdapter.
            case FACEBOOK:
                if (network.adType == AdFormat.INTERSTITIAL) {
                    return new FacebookInterstitialAdapter(listener, network);
                } else if (network.adType == AdFormat.REWARDED_VIDEO) {
                    return new FacebookRewardedVideoAdapter(listener, network);
                } else {
                    break;
                }
            // MYTARGET breaks out of the switch on purpose, so it reaches the MyTargetInterstitialAdapter
            // return after it.
            case MYTARGET:
                break;
            // Any AdNetwork value without a case here yields null rather than the MyTarget
            // fallback below.
            default:
                return null;
        }
        return new MyTargetInterstitialAdapter(listener, network);
    }

    /**
     * Banner counterpart of createAdapter, returning the wider BaseNetworkAdapter type. Each
     * listed network has one banner adapter, with no adType check. Chartboost, Unity Ads,
     * AdColony, Vungle, Tapjoy, Ogury and any other value fall to default and return null, as do a
     * null entry and a null name. API entries are checked first, so they get ApiBannerAdapter even
     * when name is null.
     */
    public static BaseNetworkAdapter createBannerAdapter(AdInstance listener, AdResponse.MediationNetwork network) {
        if (network == null) return null;
        if (network.integrationType == AdSource.API) return new ApiBannerAdapter(listener, network);
        if (network.name == null) return null;
        switch (AdNetwork.fromName(network.name)) {
            case APPLOVIN:
                return new AppLovinBannerAdapter(listener, network);
            case ADMOB:
                return new AdMobBannerAdapter(listener, network);
            case STARTAPP:
                return new StartAppBannerAdapter(listener, network);
            case INMOBI:
                return new InMobiBannerAdapter(listener, network);
            case MOBVISTA:
                return new MobVistaNativeBannerAdapter(listener, network);
            case FACEBOOK:
                return new FacebookBannerAdapter(listener, network);
            case MYTARGET:
                return new MyTargetBannerAdapter(listener, network);
            default:
                break;
        }
        return null;
    }

    /**
     * Starts one partner SDK from its init config. Returns true when the name matched a case, and
     * false when activity, partner or name is null or the name has no case. Exceptions from the
     * helpers reach the caller, declared as Throwable. Each helper takes the field it needs: key
     * for AppLovin and Tapjoy, appId for most others, both for Chartboost and MobVista (in
     * opposite argument order), and the whole config for AdColony.
     */
    public static boolean initPartner(Activity activity, InitResponse.NetworkConfig partner, boolean forLegitimateInterest) throws Throwable {
        if (activity == null || partner == null || partner.name == null) return false;
        switch (AdNetwork.fromName(partner.name)) {
            case APPLOVIN:
                AppLovinHelper.init(activity, partner.key, forLegitimateInterest);
                return true;
            case CHARTBOOST:
                ChartboostAdapter.init(activity, partner.appId, partner.key, forLegitimateInterest);
                return true;
            case UNITY_ADS:
                UnityAdsAdapter.init(activity, partner.appId, forLegitimateInterest);
                return true;
            case ADCOLONY:
                AdColonyAdapter.init(activity, partner, forLegitimateInterest);
                return true;
            case VUNGLE:
                // Vungle needs the placement ids up front: those of the network's formats.
                List<String> placements = new ArrayList<>();
                // Ids are copied in the order of partner.formats; for example, formats with
                // placement ids p1 and p2 give the list [p1, p2].
                for (int i = 0; i < partner.formats.length; i++) {
                    placements.add(partner.formats[i].placementId);
                }
                VungleAdapter.init(activity, partner.appId, placements, forLegitimateInterest);
                return true;
            case ADMOB:
                AdMobHelper.init(activity, partner.appId, forLegitimateInterest);
                return true;
            case STARTAPP:
                StartAppHelper.init(activity, partner.appId, forLegitimateInterest);
                return true;
            case INMOBI:
                InMobiHelper.init(activity, partner.appId, forLegitimateInterest);
                return true;
            case MOBVISTA:
                MobVistaSdkHelper.init(activity, partner.key, partner.appId, forLegitimateInterest);
                return true;
            case TAPJOY:
                TapjoyHelper.init(activity, partner.key, forLegitimateInterest);
                return true;
            case OGURY:
                // Ogury's init is the only helper call in this method that is not passed
                // forLegitimateInterest.
                OguryHelper.init(activity, partner.appId);
                return true;
            // Facebook reports success without calling any SDK code here.
            case FACEBOOK:
                return true;
            case MYTARGET:
                MyTargetHelper.init(forLegitimateInterest);
                return true;
            default:
                break;
        }
        // Reached only through default, for a name whose AdNetwork value has no case.
        return false;
    }

    /**
     * Refreshes consent for each partner. Null entries are skipped, and a failure is logged so one
     * bad partner does not stop the rest.
     */
    public static void updatePartnersConsent(Activity activity, InitResponse.NetworkConfig[] partners, boolean forLegitimateInterest) {
        // A null array does nothing; partners are handled in array order.
        if (partners == null) return;
        for (InitResponse.NetworkConfig partner : partners) {
            if (partner == null) continue;
            try {
                updatePartnerConsent(activity, partner, forLegitimateInterest);
            } catch (Throwable e) {
                // Catching Throwable also catches Errors such as NoClassDefFoundError, not only
                // exceptions.
                Logger.log("Error initializing partner", partner.name + ": " + e);
            }
        }
    }

    /**
     * Pushes the consent flag to one partner SDK and returns silently on a null activity, partner
     * or name. Some helpers take the activity, some only the flag, and AdColony also takes the
     * config. Ogury has an empty case and Facebook, which has no case, falls to default, so
     * neither does anything. Exceptions propagate, and updatePartnersConsent relies on that to log
     * them and go on.
     */
    public static void updatePartnerConsent(Activity activity, InitResponse.NetworkConfig partner, boolean forLegitimateInterest) throws Throwable {
        if (activity == null || partner == null || partner.name == null) return;
        switch (AdNetwork.fromName(partner.name)) {
            case APPLOVIN:
                AppLovinHelper.updateConsent(activity, forLegitimateInterest);
                break;
            case CHARTBOOST:
                ChartboostAdapter.updateConsent(activity, forLegitimateInterest);
                break;
            case UNITY_ADS:
                UnityAdsAdapter.updateConsent(activity, forLegitimateInterest);
                break;
            case ADCOLONY:
                AdColonyAdapter.updateConsent(activity, partner, forLegitimateInterest);
                break;
            case VUNGLE:
                VungleAdapter.updateConsent(forLegitimateInterest);
                break;
            case ADMOB:
                AdMobHelper.updateConsent(forLegitimateInterest);
                break;
            case STARTAPP:
                StartAppHelper.updateConsent(activity, forLegitimateInterest);
                break;
            case INMOBI:
                InMobiHelper.updateConsent(forLegitimateInterest);
                break;
            case MOBVISTA:
                // MobVista takes the flag through setAllowPrivateInfo rather than an updateConsent
                // call.
                MobVistaSdkHelper.setAllowPrivateInfo(activity, forLegitimateInterest);
                break;
            case TAPJOY:
                TapjoyHelper.updateConsent(forLegitimateInterest);
                break;
            case OGURY:
                break;
            case MYTARGET:
                MyTargetHelper.updateConsent(forLegitimateInterest);
                break;
            default:
                break;
        }
    }

    // A partner counts as available when its SDK class can be loaded.
    public static List<AdNetwork> getAvailablePartners() {
        // Each probe references an SDK class literal. If that class is absent at runtime,
        // resolving it throws NoClassDefFoundError, which is swallowed so the network is left out.
        // The list holds the networks found, in probe order; 6 is only the initial capacity, and
        // the list grows to as many as 13 entries.
        List<AdNetwork> partners = new ArrayList<>(6);
        try {
            com.applovin.sdk.AppLovinSdk.class.getName();
            partners.add(AdNetwork.APPLOVIN);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.inmobi.sdk.InMobiSdk.class.getName();
            partners.add(AdNetwork.INMOBI);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.mobvista.msdk.MobVistaSDK.class.getName();
            partners.add(AdNetwork.MOBVISTA);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.startapp.android.publish.adsCommon.StartAppSDK.class.getName();
            partners.add(AdNetwork.STARTAPP);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.tapjoy.Tapjoy.class.getName();
            partners.add(AdNetwork.TAPJOY);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.unity3d.ads.UnityAds.class.getName();
            partners.add(AdNetwork.UNITY_ADS);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.chartboost.sdk.Chartboost.class.getName();
            partners.add(AdNetwork.CHARTBOOST);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.adcolony.sdk.AdColony.class.getName();
            partners.add(AdNetwork.ADCOLONY);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.vungle.warren.Vungle.class.getName();
            partners.add(AdNetwork.VUNGLE);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.google.android.gms.ads.MobileAds.class.getName();
            partners.add(AdNetwork.ADMOB);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            io.presage.Presage.class.getName();
            partners.add(AdNetwork.OGURY);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.facebook.ads.BuildConfig.class.getName();
            partners.add(AdNetwork.FACEBOOK);
        } catch (NoClassDefFoundError ignore) {
        }
        try {
            com.my.target.common.MyTargetVersion.class.getName();
            partners.add(AdNetwork.MYTARGET);
        } catch (NoClassDefFoundError ignore) {
        }
        return partners;
    }
}
