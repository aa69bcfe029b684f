// Stand-in, not the real AdColony SDK.
package com.adcolony.sdk;

public class AdColonyAppOptions {
    private String gdprConsentString;

    /**
     * Ignores the flag, unlike AdColony.
     */
    public AdColonyAppOptions setGDPRRequired(boolean required) { return this; }

    public AdColonyAppOptions setGDPRConsentString(String consentString) {
        gdprConsentString = consentString;
        return this;
    }

    public String getGDPRConsentString() { return gdprConsentString; }
}
