package com.braleno.sdk.models;

public class AdvertisingId {

    public final String id;

    /**
     * "GPID" for the Play Services advertising id, "HEX" for ANDROID_ID.
     */
    public final String idType;

    public final boolean limitAdTracking;

    public AdvertisingId(String id, String idType, boolean limitAdTracking) {
        this.id = id;
        this.idType = idType;
        this.limitAdTracking = limitAdTracking;
    }
}
