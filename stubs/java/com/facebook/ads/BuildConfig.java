// Stand-in, not the real Facebook Audience Network SDK.
package com.facebook.ads;

/** Present with the SDK: the SDK's partner detection looks this class up. */
public final class BuildConfig {
    private BuildConfig() {}
}
