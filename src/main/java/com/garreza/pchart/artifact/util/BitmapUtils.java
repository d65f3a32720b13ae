/*
 * Decodes image files at reduced size to save memory: it reads only the bounds first, then decodes
 * once with a sample size.
 */
package com.garreza.pchart.artifact.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    /**
     * Decodes the file at the largest power-of-two reduction that still leaves it at least
     * reqWidth x reqHeight, e.g. 4000x3000 toward 540x1170 decodes at 1/2.
     */
    public static Bitmap getSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubling stops before either side would fall below the request, so a picture that is
        // already smaller keeps sampleSize 1.
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
