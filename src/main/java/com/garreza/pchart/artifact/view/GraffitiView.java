/*
 * A drawing layer that records finger strokes into its own view-sized bitmap and then draws that
 * bitmap; callers read the strokes with getPaintBit. The brush and the eraser share one Paint,
 * whose mode, colour and width are set on each touch event from the current fields.
 */
package com.garreza.pchart.artifact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A transparent layer the finger paints on, with a brush or an eraser, each with its own width.
 */
public class GraffitiView extends View {

    private Bitmap mPaintBit;
    private Canvas mCanvas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mColor = Color.RED;
    private float mGraffitiWidth = 10;
    private float mEraserWidth = 20;
    private boolean mEraser;
    private boolean mIsPaint;
    private float mLastX;
    private float mLastY;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            // A new size starts a blank bitmap, so any earlier strokes are lost.
            mPaintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mPaintBit);
            mIsPaint = false;
        }
    }

    public void setColor(int color) {
        mColor = color;
    }

    public boolean isEraser() {
        return mEraser;
    }

    public void setEraser(boolean eraser) {
        mEraser = eraser;
    }

    public void setGraffitiWidth(float width) {
        mGraffitiWidth = width;
    }

    public float getGraffitiWidth() {
        return mGraffitiWidth;
    }

    public void setEraserWidth(float width) {
        mEraserWidth = width;
    }

    public float getEraserWidth() {
        return mEraserWidth;
    }

    /**
     * True once the brush has painted since the last reset.
     */
    public boolean isPaint() {
        return mIsPaint;
    }

    public void reset() {
        // Keeps the same bitmap and canvas and only empties them.
        if (mPaintBit != null) mPaintBit.eraseColor(Color.TRANSPARENT);
        mIsPaint = false;
        invalidate();
    }

    /**
     * The strokes on a transparent bitmap of the view's size.
     */
    public Bitmap getPaintBit() {
        return mPaintBit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaintBit != null) canvas.drawBitmap(mPaintBit, 0, 0, null);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before the first layout there is no bitmap; returning false also skips the rest of this
        // gesture.
        if (mCanvas == null) return false;
        float x = event.getX();
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mLastX = x;
            mLastY = y;
        }
        // The down event draws a zero-length line from the point to itself, which the round cap
        // turns into a dot, so a tap leaves a mark.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            // CLEAR sets the pixels under the eraser stroke to transparent; null restores normal
            // drawing for the brush.
            mPaint.setXfermode(mEraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
            mPaint.setColor(mColor);
            mPaint.setStrokeWidth(mEraser ? mEraserWidth : mGraffitiWidth);
            mCanvas.drawLine(mLastX, mLastY, x, y, mPaint);
            // Only brush strokes set the flag, and erasing never clears it, so it stays true even
            // when everything painted has been erased.
            mIsPaint |= !mEraser;
            mLastX = x;
            mLastY = y;
            invalidate();
        }
        return true;
    }
}
