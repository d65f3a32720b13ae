/*
 * Saves, combines, captures, turns, blurs and rescales bitmaps. The save methods name files by the
 * current millisecond and create the folder through FileUtils.createFolder. All writes go through
 * save, which swallows IO errors, so a returned path does not prove that a file was written. blur
 * runs a separable box blur on a packed ARGB int array: boxBlur handles rows and, with swapped
 * steps, columns, and three passes of it approach a Gaussian look.
 */
package com.garreza.pchart.artifact.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.view.View;

import com.garreza.pchart.artifact.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * A new file name from the current time, e.g. "IMG_1700000000000.jpg".
     */
    public static String getJpgName() {
        // Two saves in the same millisecond get the same name, so the second overwrites the first.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Saves the bitmap as a JPEG into the app's picture folder and returns its path.
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap) {
        // The context argument plays no part in the path; the folder comes from App's getImgPath.
        return saveBitmapJPG(context, bitmap, App.getContext().getImgPath());
    }

    /**
     * Saves the bitmap as a JPEG under a new name in dir (made when missing) and returns its path.
     */
    public static String saveBitmapJPG(Context context, Bitmap bitmap, String dir) {
        File file = new File(FileUtils.createFolder(dir), getJpgName());
        save(bitmap, Bitmap.CompressFormat.JPEG, 100, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    /**
     * Saves the bitmap as a PNG under a new name in dir (made when missing) and returns its path.
     */
    public static String saveBitmapPNG(Context context, Bitmap bitmap, String dir) {
        // PNG is lossless, so the compressor ignores the quality of 100 passed on.
        File file = new File(FileUtils.createFolder(dir), "IMG_" + System.currentTimeMillis() + ".png");
        save(bitmap, Bitmap.CompressFormat.PNG, 100, file.getAbsolutePath());
        return file.getAbsolutePath();
    }

    private static void save(Bitmap bitmap, Bitmap.CompressFormat format, int quality, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(format, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A copy of base with overlay drawn over it, stretched to base's size.
     */
    public static Bitmap combineBitmap(Bitmap base, Bitmap overlay) {
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(base, 0, 0, null);
        // A null source rect draws the whole overlay stretched to fill base, ignoring its aspect
        // ratio: a 200x100 overlay on a 400x400 base is scaled 2x wide and 4x tall.
        canvas.drawBitmap(overlay, null, new Rect(0, 0, base.getWidth(), base.getHeight()), null);
        return bitmap;
    }

    /**
     * What the view shows, drawn into a bitmap of its size.
     */
    public static Bitmap getViewBitmap(View view) {
        // The view must already be laid out, because a width or height of 0 makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap turned by degrees (clockwise for positive values).
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // For angles that are not a multiple of 90, the new bitmap grows to hold the turned
        // corners: 100x100 at 45 degrees becomes about 142x142.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * A strongly blurred copy, for backgrounds.
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        // The radius is a twenty-fifth of the longer side, so 1000x800 gets 40. A longer side
        // under 25 px gives radius 0, and the result is an unblurred copy.
        return blur(bitmap, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 25);
    }

    /**
     * A copy blurred by three box-blur passes of the given radius (px) each way.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        if (radius > 0) {
            int[] temp = new int[w * h];
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, temp, w, h, radius, 1, w);
                boxBlur(temp, pixels, h, w, radius, w, 1);
            }
        }
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /**
     * Averages each line of length len over a window of 2r+1, clamped at the ends. step is the
     * distance between two pixels of a line and lineStep between two lines.
     */
    private static void boxBlur(int[] src, int[] dst, int len, int lines, int r, int step, int lineStep) {
        int div = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            int a = 0, red = 0, g = 0, b = 0;
            for (int i = -r; i <= r; i++) {
                // Positions before the line start are clamped to the first pixel, so edge colors
                // repeat instead of fading to black.
                int p = src[start + Math.min(Math.max(i, 0), len - 1) * step];
                // The >>> operator keeps alpha unsigned; with >> an opaque pixel's alpha would
                // come out negative.
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < len; i++) {
                dst[start + i * step] = (a / div) << 24 | (red / div) << 16 | (g / div) << 8 | b / div;
                // Slides the window by dropping pixel i-r and adding pixel i+r+1, both clamped to
                // the line. With r=1 at i=0, the window 0,0,1 becomes 0,1,2 for i=1.
                int out = src[start + Math.max(i - r, 0) * step];
                int in = src[start + Math.min(i + r + 1, len - 1) * step];
                a += (in >>> 24) - (out >>> 24);
                red += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    /**
     * Writes the picture at path scaled to width x height in format to outPath.
     */
    public static void compress(String path, float width, float height, Bitmap.CompressFormat format, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Width and height are truncated, so 99.9 becomes 99. The quality is fixed at 90, which
        // PNG ignores.
        save(Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true), format, 90, outPath);
    }

    /**
     * Writes the picture at path scaled by proportion in format and quality to outPath.
     */
    public static void compress(String path, float proportion, Bitmap.CompressFormat format, int quality, String outPath) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Each side is truncated and kept at least 1: a 1000x10 picture at 0.05 becomes 50x1, not
        // 50x0.
        int w = Math.max(1, (int) (bitmap.getWidth() * proportion));
        int h = Math.max(1, (int) (bitmap.getHeight() * proportion));
        save(Bitmap.createScaledBitmap(bitmap, w, h, true), format, quality, outPath);
    }
}
