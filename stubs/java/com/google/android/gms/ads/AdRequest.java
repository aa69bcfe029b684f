// Stand-in, not the real AdMob SDK.
package com.google.android.gms.ads;

import android.os.Bundle;
import android.util.Log;

public final class AdRequest {
    public static final class Builder {
        private Bundle extras;

        /**
         * Keeps only the last bundle, not one per adapter class.
         */
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle networkExtras) {
            extras = networkExtras;
            return this;
        }

        public AdRequest build() {
            Log.i("MobileAds", "AdRequest extras=" + extras);
            return new AdRequest();
        }
    }
}
