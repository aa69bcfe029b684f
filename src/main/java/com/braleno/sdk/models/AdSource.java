package com.braleno.sdk.models;

/**
 * How a network is integrated ("int_type"): through a partner SDK, or served by this SDK itself
 * from the ad server's creative.
 */
public enum AdSource {
    SDK("sdk"),
    API("api");

    public final String label;

    AdSource(String label) {
        this.label = label;
    }

    /**
     * Case-insensitive; an unknown or null name gives null.
     */
    public static AdSource fromName(String name) {
        for (AdSource source : values()) {
            if (source.label.equalsIgnoreCase(name)) return source;
        }
        return null;
    }
}
