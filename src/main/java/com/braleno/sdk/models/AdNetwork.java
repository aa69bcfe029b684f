package com.braleno.sdk.models;

/**
 * Partner networks; {@code name} is the server's "n_name" and the "nsl" entry of the bid request.
 */
public enum AdNetwork {
    APPLOVIN("applovin", "AppLovin"),
    CHARTBOOST("chartboost", "Chartboost"),
    UNITY_ADS("unityads", "Unity Ads"),
    ADCOLONY("adcolony", "AdColony"),
    VUNGLE("vungle", "Vungle"),
    ADMOB("admob", "AdMob"),
    STARTAPP("startapp", "StartApp"),
    INMOBI("inmobi", "InMobi"),
    MOBVISTA("mobvista", "Mobvista"),
    TAPJOY("tapjoy", "Tapjoy"),
    OGURY("ogury", "Ogury"),
    FACEBOOK("facebook", "Facebook"),
    MYTARGET("mytarget", "myTarget"),
    UNKNOWN("unknown", "Unknown");

    public final String name;

    public final String displayName;

    AdNetwork(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    /**
     * Case-insensitive; any other name, null included, gives UNKNOWN.
     */
    public static AdNetwork fromName(String name) {
        for (AdNetwork network : values()) {
            if (network != UNKNOWN && network.name.equalsIgnoreCase(name)) return network;
        }
        return UNKNOWN;
    }
}
