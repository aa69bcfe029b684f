// Stand-in, not the real Mobvista SDK: one native ad.
package com.mobvista.msdk.out;

public class Campaign {
    String appName, appDesc, adCall, iconUrl;

    public String getAppName() { return appName; }
    public String getAppDesc() { return appDesc; }
    public String getAdCall() { return adCall; }
    public String getIconUrl() { return iconUrl; }
}
