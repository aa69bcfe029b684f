package com.braleno.sdk.fragment;

import android.app.Fragment;

/**
 * Base of the ad fragments that AMActivity hosts; the activity hands them the back key.
 */
public abstract class BaseAdFragment extends Fragment {

    /**
     * Returns true when the fragment consumed the back key, false to let the activity handle it.
     */
    public abstract boolean onBackPressed();
}
