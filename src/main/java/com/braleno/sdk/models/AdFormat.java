package com.braleno.sdk.models;

/**
 * Ad formats; {@code value} is the name the server uses ("ad_type", the bid request's "at") and
 * the SDK logs.
 */
public enum AdFormat {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    VIDEO("video"),
    REWARDED_VIDEO("rewarded_video");

    public final String value;

    AdFormat(String value) {
        this.value = value;
    }

    /**
     * Case-insensitive; an unknown or null name gives null.
     */
    public static AdFormat fromName(String name) {
        for (AdFormat format : values()) {
            if (format.value.equalsIgnoreCase(name)) return format;
        }
        return null;
    }
}
