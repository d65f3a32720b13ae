/*
 * Base of every sticker: a subclass gives a size and draws in local coordinates, and the shared
 * matrix places it. Drawing, corner positions and hit tests all go through that one matrix, so
 * changing it moves all of them together.
 */
package com.zero.magicshow.stickers;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item of a StickerView, drawn in its own box (0,0)..(width,height) and placed on the view by
 * its matrix (moved, scaled, rotated).
 */
public abstract class Sticker {

    private final Matrix mMatrix = new Matrix();

    public abstract int getWidth();

    public abstract int getHeight();

    /**
     * Draws the sticker in its own box.
     */
    protected abstract void drawContent(Canvas canvas);

    public void draw(Canvas canvas) {
        // Save and restore keep this matrix from leaking into stickers drawn after this one.
        canvas.save();
        canvas.concat(mMatrix);
        drawContent(canvas);
        canvas.restore();
    }

    public Matrix getMatrix() {
        // The live field itself; StickerView edits it directly to move, scale and rotate the
        // sticker.
        return mMatrix;
    }

    /**
     * The box's corners on the view: left-top, right-top, left-bottom, right-bottom, as x, y pairs.
     */
    public float[] getMappedCorners() {
        // The order is not a clockwise walk: indices 4 and 5 hold left-bottom, and 6 and 7 hold
        // right-bottom.
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        mMatrix.mapPoints(points);
        return points;
    }

    /**
     * Whether the view point (x, y) lies in the sticker.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] point = {x, y};
        // Tests in local coordinates, so a rotated sticker is hit only inside its turned box; the
        // edges count as inside.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
