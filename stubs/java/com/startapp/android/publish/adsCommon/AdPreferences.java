// Stand-in, not the real StartApp SDK.
package com.startapp.android.publish.adsCommon;

public class AdPreferences {
    private String adTag;

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getAdTag() {
        return adTag;
    }
}
