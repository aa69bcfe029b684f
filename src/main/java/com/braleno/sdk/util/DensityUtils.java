/*
 * Converts dp to pixels by densityDpi / 160; e.g. 10 dp at 480 dpi is 30 px.
 */
package com.braleno.sdk.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class DensityUtils{

    public static float dpToPx(int dp, Context context){
        return dp * (context.getResources().getDisplayMetrics().densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
    }

}
