/*
 * Turns the fetch server's JSON into an app key and an ordered array of MediationNetwork entries.
 * Each entry holds one network's name, format, size, placement, reward and tracking fields, plus a
 * nested AdBody with the creative's type, body and URLs. Required keys are read with getString,
 * getInt, getJSONArray and getJSONObject, which throw JSONException when the key is absent;
 * optional keys become null through a has() check first. All three classes are Parcelable, and
 * each Parcel constructor reads fields in exactly the order writeToParcel writes them, so adding
 * or moving a field means changing both together.
 */
package com.braleno.sdk.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A model to hold fetch server responses.
 */
public class AdResponse extends BaseResponse implements Parcelable {

    public final String appKey;

    public final MediationNetwork[] networks;

    @Keep
    public AdResponse(String fetchResponse) throws JSONException,
            ClassNotFoundException, NoSuchMethodException,
            InvocationTargetException, InstantiationException,
            IllegalAccessException {
        JSONObject response = new JSONObject(fetchResponse);

        // "network" and "app_key" are required; an empty network array gives a zero-length
        // networks array rather than an error.
        JSONArray networkArray = response.getJSONArray("network");

        appKey = response.getString("app_key");

        // Entries keep their JSON order, with networkArray index i going to networks[i]; nothing
        // here sorts by priority.
        networks = new MediationNetwork[networkArray.length()];
        for (int i = 0; i < networks.length; i++) {
            // A missing required key in any one entry throws out of this constructor, so no
            // AdResponse is built at all.
            networks[i] = new MediationNetwork(networkArray.getJSONObject(i));
        }
    }

    protected AdResponse(Parcel in) {
        appKey = in.readString();
        // Reads through MediationNetwork.CREATOR, matching the writeTypedArray call in
        // writeToParcel.
        networks = in.createTypedArray(MediationNetwork.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(appKey);
        parcel.writeTypedArray(networks, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AdResponse> CREATOR = new Creator<AdResponse>() {
        @Override
        public AdResponse createFromParcel(Parcel in) {
            return new AdResponse(in);
        }

        @Override
        public AdResponse[] newArray(int size) {
            return new AdResponse[size];
        }
    };


    /**
     * One network's part of a fetch response; name, int_type, p, ad_type, ad_w, ad_h and the
     * response object are required, and the rest may be null.
     */
    public static class MediationNetwork implements Parcelable {

        public final String name;

        public final String appId;

        public final AdSource integrationType;

        public final int priority;

        public final AdFormat adType;

        public final int width;

        public final int height;

        public final String placementId;

        public final AdBody response;

        public final String currency;

        public final String rewardAmount;

        public final String s2sUrl;

        public final String installTrackingUrl;

        public MediationNetwork(JSONObject result)
                throws JSONException {
            name = result.getString("n_name");
            // Optional key: absent gives null rather than an exception; p_id, v_curr, r_amount,
            // r_s2s_url and inst_url follow the same pattern.
            appId = result.has("e_app_id") ? result.getString("e_app_id") : null;
            integrationType = AdSource.fromName(result.getString("int_type"));
            priority = result.getInt("p");
            adType = AdFormat.fromName(result.getString("ad_type"));
            width = result.getInt("ad_w");
            height = result.getInt("ad_h");
            placementId = result.has("p_id") ? result.getString("p_id") : null;

            currency = result.has("v_curr")
                    ? result.getString("v_curr") : null;
            rewardAmount = result.has("r_amount")
                    ? result.getString("r_amount") : null;
            s2sUrl = result.has("r_s2s_url")
                    ? result.getString("r_s2s_url") : null;
            installTrackingUrl = result.has("inst_url")
                    ? result.getString("inst_url") : null;

            // The nested response object is required, even though several of its own fields are
            // optional.
            response = new AdBody(result.getJSONObject("response"));
        }

        protected MediationNetwork(Parcel in) {
            name = in.readString();
            appId = in.readString();
            // The two enum fields travel as Serializable, matching writeSerializable below.
            integrationType = (AdSource) in.readSerializable();
            priority = in.readInt();
            adType = (AdFormat) in.readSerializable();
            width = in.readInt();
            height = in.readInt();
            placementId = in.readString();
            currency = in.readString();
            rewardAmount = in.readString();
            s2sUrl = in.readString();
            installTrackingUrl = in.readString();
            // Uses AdBody's class loader so the nested Parcelable can be found when unparcelled.
            response = in.readParcelable(AdBody.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(name);
            parcel.writeString(appId);
            parcel.writeSerializable(integrationType);
            parcel.writeInt(priority);
            parcel.writeSerializable(adType);
            parcel.writeInt(width);
            parcel.writeInt(height);
            parcel.writeString(placementId);
            parcel.writeString(currency);
            parcel.writeString(rewardAmount);
            parcel.writeString(s2sUrl);
            parcel.writeString(installTrackingUrl);
            // Written last, matching the read order in the Parcel constructor.
            parcel.writeParcelable(response, flags);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<MediationNetwork> CREATOR = new Creator<MediationNetwork>() {
            @Override
            public MediationNetwork createFromParcel(Parcel in) {
                return new MediationNetwork(in);
            }

            @Override
            public MediationNetwork[] newArray(int size) {
                return new MediationNetwork[size];
            }
        };

        /**
         * Gives "[name/format => appId/placementId]". A null appId or placementId prints as "null"
         * through String.format, e.g. "[x/y => null/null]".
         */
        public String summary() {
            return String.format("[%s/%s => %s/%s]", name == null ? "null" : name,
                    adType == null ? "null" : adType.value, appId, placementId);
        }

    }

    /**
     * The creative payload of one network entry; only im_url and cl_url are required, and the
     * other six fields are null when their keys are absent.
     */
    public static class AdBody implements Parcelable {

        public final String type;

        public final String body;

        public final String requestUrl;

        public final String imageUrl;

        /**
         * {@code 'cl_url'}
         */
        public final String clickUrl;

        public final String impressionUrl;

        public final String startUrl;

        public final String completeUrl;

        public AdBody(JSONObject result) throws JSONException {
            type = result.has("r_type") ? result.getString("r_type") : null;
            body = result.has("r_body") ? result.getString("r_body") : null;
            requestUrl = result.has("rq_url") ? result.getString("rq_url") : null;
            // Missing im_url or cl_url throws JSONException, which also aborts the enclosing
            // MediationNetwork and AdResponse.
            imageUrl = result.getString("im_url");
            clickUrl = result.getString("cl_url");
            impressionUrl = result.has("imps_url") ? result.getString("imps_url") : null;
            startUrl = result.has("st_url") ? result.getString("st_url") : null;
            completeUrl = result.has("cmp_url") ? result.getString("cmp_url") : null;
        }

        /**
         * Field order here must match writeToParcel one for one, since Parcel strings carry no
         * names.
         */
        protected AdBody(Parcel in) {
            type = in.readString();
            body = in.readString();
            requestUrl = in.readString();
            imageUrl = in.readString();
            clickUrl = in.readString();
            impressionUrl = in.readString();
            startUrl = in.readString();
            completeUrl = in.readString();
        }

        @Override
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(type);
            parcel.writeString(body);
            parcel.writeString(requestUrl);
            parcel.writeString(imageUrl);
            parcel.writeString(clickUrl);
            parcel.writeString(impressionUrl);
            parcel.writeString(startUrl);
            parcel.writeString(completeUrl);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<AdBody> CREATOR = new Creator<AdBody>() {
            @Override
            public AdBody createFromParcel(Parcel in) {
                return new AdBody(in);
            }

            @Override
            public AdBody[] newArray(int size) {
                return new AdBody[size];
            }
        };

    }

}
