/*
 * Static geometry and bitmap helpers for the matting tools, from the angle and distance math of
 * handles and pinches to the masking that turns outlines into a cut-out image.
 */
package com.zero.magicshow.matting;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import java.util.List;

/**
 * Small helpers of the matting tools.
 */
public class MattingUtils {

    /**
     * Recycles each bitmap that is there and not yet recycled.
     */
    public static void recycleBitmaps(Bitmap... bitmaps) {
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Angle in degrees of the line from (centerX, centerY) to (x, y), clockwise from the x axis.
     */
    public static float getRotationBetweenLines(float centerX, float centerY, float x, float y) {
        // For example, from (0, 0) to (0, 10) gives 90, since screen y grows downward; the result
        // lies in (-180, 180].
        return (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
    }

    public static float getDistance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    /**
     * The width x height part of the bitmap whose top left corner is (left, top).
     */
    public static Bitmap cutBitmap(Bitmap bitmap, float width, float height, float left, float top) {
        // Floats are truncated to whole pixels, so fractional bounds can lose part of a pixel at
        // each end.
        return Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) width, (int) height);
    }

    /**
     * The bitmap as placed by matrix on a width x height view, kept only inside the paths
     * (transparent elsewhere) and cut to their bounds within the view.
     */
    public static Bitmap cutPaths(Bitmap bitmap, Matrix matrix, int width, int height, List<Path> paths) {
        // A transparent canvas the size of the view, because the paths and the matrix are both in
        // view coordinates.
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        RectF bounds = new RectF();
        RectF pathBounds = new RectF();
        for (Path path : paths) {
            // The first pass paints each outline filled with the default opaque paint, which
            // builds a mask.
            canvas.drawPath(path, paint);
            path.computeBounds(pathBounds, true);
            // The union covers all outlines; the empty starting rect is replaced by the first
            // non-empty one, so it does not pull the bounds toward the origin.
            bounds.union(pathBounds);
        }
        // SRC_IN keeps the picture only where the paths were filled.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setFilterBitmap(true);
        canvas.drawBitmap(bitmap, matrix, paint);
        // Clips to the view so the cut never reads outside target; for example, bounds -20..300
        // across a 1080-wide view become 0..300.
        bounds.intersect(0, 0, width, height);
        // For example, bounds 10.7..110.2 give left 10 and width 99 after truncation.
        return cutBitmap(target, bounds.width(), bounds.height(), bounds.left, bounds.top);
    }
}
