// Stand-in, not the real Ogury (Presage) SDK.
package io.presage;

import android.content.Context;
import android.util.Log;

/** Ogury's SDK entry point; it logs the API key it is started with (tag "Presage"). */
public class Presage {
    private static final Presage INSTANCE = new Presage();

    public static Presage getInstance() {
        return INSTANCE;
    }

    public void start(String apiKey, Context context) {
        Log.i("Presage", "start apiKey=" + apiKey);
    }
}
