/*
 * Two pixel effects, each building a new ARGB_8888 bitmap the size of the source: squares filled
 * with one sampled colour, and a grid of characters coloured from the source.
 */
package com.garreza.pchart.artifact.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class Utils {

    /**
     * The picture made of blockSize x blockSize squares, each in the colour of its centre pixel;
     * null when there is no picture (a file that does not decode).
     */
    public static Bitmap getBlockBitmap(Bitmap src, int blockSize) {
        if (src == null) {
            return null;
        }
        int w = src.getWidth();
        int h = src.getHeight();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, 0, 0, w, h);
        // blockSize must be above zero. Edge blocks are cut short: for w = 10 and blockSize 4, the
        // columns are 0-4, 4-8 and 8-10, and the last one samples x = 9.
        for (int top = 0; top < h; top += blockSize) {
            int bottom = Math.min(top + blockSize, h);
            for (int left = 0; left < w; left += blockSize) {
                int right = Math.min(left + blockSize, w);
                // Sampling and filling use the same array, but each sample is read before its own
                // block is overwritten, and blocks never overlap.
                int color = pixels[(top + bottom) / 2 * w + (left + right) / 2];
                for (int y = top; y < bottom; y++) {
                    for (int x = left; x < right; x++) {
                        pixels[y * w + x] = color;
                    }
                }
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * The picture drawn with the characters of text, one per fontSize square in that square's
     * colour, over backColor.
     */
    public static Bitmap getTextBitmap(Bitmap src, int backColor, String text, int fontSize) {
        Bitmap result = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(backColor);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        int i = 0;
        // Samples the top-left pixel of each fontSize cell and uses the cell's bottom edge as the
        // text baseline.
        for (int y = 0; y < src.getHeight(); y += fontSize) {
            for (int x = 0; x < src.getWidth(); x += fontSize) {
                paint.setColor(src.getPixel(x, y));
                // The index steps through text one character per cell, in row order, so text must
                // not be empty; for example, "ab" over three cells draws a, b, a.
                canvas.drawText(text, i % text.length(), i % text.length() + 1, x, y + fontSize, paint);
                i++;
            }
        }
        return result;
    }
}
