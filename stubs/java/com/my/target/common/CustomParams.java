// Stand-in, not the real myTarget SDK.
package com.my.target.common;

import android.util.Log;

public final class CustomParams {
    public void setCustomParam(String key, String value) { Log.i("myTarget", "custom param " + key + "=" + value); }
}
