/*
 * Keeps the on-screen geometry of a shape placed by a matrix, and draws its outline and two handle
 * dots. bindRect must be called whenever the shape or the matrix changes. It maps the corners of
 * the rect forward for drawing and for hit tests on the handles, stores the inverse matrix for
 * testing touches against the untransformed rect, and recomputes the rotation.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Frame and handles of the shape tool: the shape's rect as placed by its matrix, with the mirror
 * handle at the top right corner and the rotate and zoom handle at the bottom right one.
 */
public class MattingOpView {
    /**
     * The four placed corners as x,y pairs: top left, top right, bottom right, bottom left.
     */
    public float[] desPoints = new float[8];
    /**
     * Rotation of the shape in [0, 360), read from its vertical edge so a mirror does not change it.
     */
    public float degree;
    /**
     * Whether the mirror handle was last dragged on the right of the shape's center.
     */
    public boolean isRight = true;

    private final float radius;
    private final Paint paintFrame = new Paint();
    private final Paint paintScale = new Paint();
    private final Paint paintRotate = new Paint();
    private final Matrix invertMatrix = new Matrix();
    private final Rect src = new Rect();

    /**
     * The handle radius is 12dp; the frame stroke is a sixth of it, 2dp.
     */
    MattingOpView(Context context) {
        radius = 12 * context.getResources().getDisplayMetrics().density;
        paintFrame.setAntiAlias(true);
        paintFrame.setStyle(Paint.Style.STROKE);
        paintFrame.setStrokeWidth(radius / 6);
        paintFrame.setColor(Color.WHITE);
        paintScale.setAntiAlias(true);
        paintScale.setColor(Color.parseColor("#FF9800"));
        paintRotate.setAntiAlias(true);
        paintRotate.setColor(Color.parseColor("#4E58F5"));
    }

    public void bindRect(int viewWidth, int viewHeight, Rect rect, Matrix matrix, boolean init) {
        if (init) {
            // A fresh binding resets the mirror side to right; later rebinds keep whatever side
            // was recorded.
            isRight = true;
        }
        bindRect(viewWidth, viewHeight, rect, matrix);
    }

    public void bindRect(int viewWidth, int viewHeight, Rect rect, Matrix matrix) {
        src.set(rect);
        // A new array on each call, with the corners in clockwise order so that consecutive pairs
        // form the edges of the frame.
        desPoints = new float[]{rect.left, rect.top, rect.right, rect.top,
                rect.right, rect.bottom, rect.left, rect.bottom};
        matrix.mapPoints(desPoints);
        matrix.invert(invertMatrix);
        // Angle of the left edge, from top left down to bottom left, which a mirror across the
        // vertical axis leaves unchanged.
        float verticalDegree = MattingUtils.getRotationBetweenLines(desPoints[0], desPoints[1], desPoints[6], desPoints[7]);
        // Shifts the angle so an upright shape reads 0, and folds negatives into [0, 360). For
        // example, an edge pointing up gives -90, then -180 % 360 = -180, + 360 = 180.
        degree = ((verticalDegree - 90) % 360 + 360) % 360;
    }

    public void draw(Canvas canvas, boolean drawScale, boolean drawRotate) {
        for (int i = 0; i < 8; i += 2) {
            // Joins corner i to the next one; (i + 2) % 8 wraps the bottom left corner back to the
            // top left.
            canvas.drawLine(desPoints[i], desPoints[i + 1], desPoints[(i + 2) % 8], desPoints[(i + 3) % 8], paintFrame);
        }
        if (drawScale) {
            canvas.drawCircle(desPoints[2], desPoints[3], radius, paintScale);
        }
        if (drawRotate) {
            canvas.drawCircle(desPoints[4], desPoints[5], radius, paintRotate);
        }
    }

    public boolean isTouched(int x, int y) {
        float[] point = {x, y};
        // Maps the touch back into the rect's own coordinates, so a rotated or scaled shape is
        // tested against its plain rect. Truncation to int and Rect.contains leave out the right
        // and bottom edges.
        invertMatrix.mapPoints(point);
        return src.contains((int) point[0], (int) point[1]);
    }

    public boolean isScaleTouched(int x, int y) {
        // The touch area is twice the drawn radius, so the handle is easier to hit than it looks.
        return MattingUtils.getDistance(x, y, desPoints[2], desPoints[3]) <= radius * 2;
    }

    public boolean isRotateTouched(int x, int y) {
        return MattingUtils.getDistance(x, y, desPoints[4], desPoints[5]) <= radius * 2;
    }
}
