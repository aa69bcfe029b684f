package com.braleno.sdk.util;

import android.content.Context;

public class DensityUtils{

    public static float dpToPx(int dp, Context context){
        // Android's baseline density is 160 dpi, so at 480 dpi 10 dp gives 10 * 3.0 = 30 px.
        float px = dp * (context.getResources().getDisplayMetrics().densityDpi / 160f);
        return px;
    }

}
