// Stand-in, not the real Mobvista SDK: logs the ids and the privacy setting it gets.
package com.mobvista.msdk;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class MobVistaSDK {
    public Map<String, String> getMVConfigurationMap(String appId, String appKey) {
        Map<String, String> config = new HashMap<>();
        config.put("appId", appId);
        config.put("appKey", appKey);
        return config;
    }

    public void init(Map<String, String> config, Context context) { Log.i("Mobvista", "init " + config); }

    public void setUserPrivateInfoType(Context context, String key, int status) {
        Log.i("Mobvista", "private info " + key + "=" + status);
    }

    /**
     * Only logs the unit id here, while Mobvista fetches ads ahead of time for that unit.
     */
    public void preload(Map<String, Object> properties) { Log.i("Mobvista", "preload " + properties.get("unit_id")); }
}
