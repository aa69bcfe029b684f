package com.braleno.sdk.adapter;

import android.app.Activity;

/**
 * What every network adapter does: load an ad, follow the host's lifecycle and release it.
 */
public interface AdapterInterface {
    void load(Activity activity);

    void pause();

    void resume();

    void destroy();
}
