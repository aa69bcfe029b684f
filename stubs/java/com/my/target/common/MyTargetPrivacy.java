// Stand-in, not the real myTarget SDK.
package com.my.target.common;

import android.util.Log;

public final class MyTargetPrivacy {
    public static void setUserConsent(boolean consent) { Log.i("myTarget", "user consent " + consent); }
}
