// Stand-in, not the real StartApp SDK.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
    String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
