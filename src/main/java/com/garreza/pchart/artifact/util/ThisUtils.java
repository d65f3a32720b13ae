package com.garreza.pchart.artifact.util;

import android.graphics.Bitmap;

public class ThisUtils {
    /**
     * The picture handed from the edit tab to the cut-out screen; null when none.
     */
    public static Bitmap mPictureBitmap;
}
