/*
 * Turns the init server's JSON into an app key, a GDPR flag and one NetworkConfig per configured
 * network, each with its list of AdFormatConfig entries. Every key read inside NetworkConfig and
 * AdFormatConfig is required, so any missing one throws JSONException and no InitResponse is
 * built. Unlike the fetch models, these classes are not Parcelable.
 */
package com.braleno.sdk.models;

import android.support.annotation.Keep;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model to hold initialization server responses.
 */
public class InitResponse extends BaseResponse {

    public final String appKey;

    public final boolean gdprApplies;

    public final NetworkConfig[] networks;

    @Keep
    public InitResponse(String initResponse) throws JSONException,
            ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, InstantiationException,
            IllegalAccessException {
        JSONObject response = new JSONObject(initResponse);

        JSONArray networkArray = response.getJSONArray("network");

        appKey = response.getString("app_key");

        // Configs keep the JSON array order, and an empty array gives zero networks.
        networks = new NetworkConfig[networkArray.length()];
        for (int i = 0; i < networks.length; i++) {
            networks[i] = new NetworkConfig(networkArray.getJSONObject(i));
        }

        // Absent key means true, so only an explicit false turns GDPR off: {"GDPR":false} gives
        // false, and no "GDPR" key gives true.
        gdprApplies = !response.has("GDPR") || response.getBoolean("GDPR");
    }

    public static class NetworkConfig {

        public final String name;

        public final String appId;

        public final String key;

        public final AdSource integrationType;

        public final AdFormatConfig[] formats;

        public NetworkConfig(JSONObject result) throws JSONException {
            name = result.getString("n_name");
            appId = result.getString("e_app_id");
            key = result.getString("key");

            integrationType = AdSource.fromName(result.getString("int_type"));

            JSONArray formatsArray = result.getJSONArray("format");
            // A network with an empty "format" array gets a zero-length formats array.
            formats = new AdFormatConfig[formatsArray.length()];
            for (int i = 0; i < formats.length; i++) {
                formats[i] = new AdFormatConfig(formatsArray.getJSONObject(i));
            }
        }

        /**
         * Gives "[name/label => key / appId]"; a null key or appId prints as "null" through
         * String.format.
         */
        public String summary() {
            return String.format("[%s/%s => %s / %s]", name == null ? "null" : name,
                    integrationType == null ? "null" : integrationType.label, key, appId);
        }

    }

    /**
     * One ad format a network is configured for; ad_type, p_id, ad_w and ad_h are all required.
     */
    public static class AdFormatConfig {

        public final AdFormat adType;

        /**
         * {@code 'p_id'}
         */
        public final String placementId;

        public final int width;

        public final int height;

        public AdFormatConfig(JSONObject result) throws JSONException {
            adType = AdFormat.fromName(result.getString("ad_type"));
            placementId = result.getString("p_id");
            width = result.getInt("ad_w");
            height = result.getInt("ad_h");
        }

    }

}
