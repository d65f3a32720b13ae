/*
 * Reads the screen size from the context's display metrics and converts pixels to dp by dividing
 * by the density.
 */
package com.garreza.pchart.artifact.ad;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    /**
     * For example, 1080 px at density 3.0 gives 360 dp; the result is a float and is not rounded.
     */
    public static float px2dip(Context context, float px) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return px / metrics.density;
    }
}
