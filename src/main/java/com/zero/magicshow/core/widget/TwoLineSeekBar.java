/*
 * Slider that maps between a value range and horizontal pixels. The setters change the range or
 * the value and ask for a redraw. onDraw turns values into x positions with xOf, and onTouchEvent
 * turns the touch x back into a value, snaps it to the step, clamps it and reports it to the
 * listener: as changed while dragging, as stopped on release.
 */
package com.zero.magicshow.core.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar over min..max whose filled line runs from the start value to the thumb, so values
 * below and above the start read as two lines.
 */
public class TwoLineSeekBar extends View {

    /**
     * Both calls pass the current value and the upper bound of the range.
     */
    public interface OnSeekChangeListener {
        void onSeekChanged(float value, float max);

        void onSeekStopped(float value, float max);
    }

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mMin;
    private int mMax = 100;
    private int mStart;
    private float mStep = 1f;
    private float mValue;
    private OnSeekChangeListener mListener;

    public TwoLineSeekBar(Context context) {
        this(context, null);
    }

    public TwoLineSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mLinePaint.setColor(Color.LTGRAY);
        mLinePaint.setStrokeWidth(2 * density);
        mFillPaint.setColor(Color.rgb(255, 64, 129));
        mFillPaint.setStrokeWidth(3 * density);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        mListener = listener;
    }

    /**
     * Back to 0..100 starting at 0, value 0.
     */
    public void reset() {
        mMin = 0;
        mMax = 100;
        mStart = 0;
        mStep = 1f;
        mValue = 0;
        invalidate();
    }

    /**
     * Moves the thumb to start without clamping, so start should lie within min..max; step is the
     * snapping unit that touches use.
     */
    public void setSeekLength(int min, int max, int start, float step) {
        mMin = min;
        mMax = max;
        mStart = start;
        mStep = step;
        mValue = start;
        invalidate();
    }

    public void setValue(float value) {
        // Clamps into mMin..mMax; for example, with 0..100, 130 becomes 100 and -5 becomes 0.
        mValue = Math.max(mMin, Math.min(mMax, value));
        invalidate();
    }

    private float radius() {
        // The thumb radius is a quarter of the height, and the track is inset by it at both ends
        // so the thumb never leaves the view.
        return getHeight() / 4f;
    }

    private float xOf(float value) {
        float r = radius();
        // Linear map from value to x across the inset track. For example, width 500 and height 40
        // give r 10, so value 0 on -100..100 lands at 10 + 0.5 * 480 = 250.
        return r + (value - mMin) / (mMax - mMin) * (getWidth() - 2 * r);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        canvas.drawLine(radius(), y, getWidth() - radius(), y, mLinePaint);
        // The fill runs from the start marker to the thumb in either direction, so values below
        // the start show as a line on its other side.
        canvas.drawLine(xOf(mStart), y, xOf(mValue), y, mFillPaint);
        canvas.drawCircle(xOf(mStart), y, radius() / 3, mFillPaint);
        canvas.drawCircle(xOf(mValue), y, radius(), mFillPaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // Inverse of xOf: touch x 250 on the same 500-wide bar gives -100 + 240 / 480 * 200 = 0.
        // An x outside the track gives a value outside the range, which setValue then clamps.
        float value = mMin + (event.getX() - r) / (getWidth() - 2 * r) * (mMax - mMin);
        // Snaps to the nearest multiple of mStep before clamping; for example, step 0.5 turns 3.3
        // into round(6.6) * 0.5 = 3.5.
        setValue(Math.round(value / mStep) * mStep);
        if (mListener == null) return true;
        // Down and move both report a change; only up or cancel report a stop, and the value
        // passed is already clamped.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            mListener.onSeekStopped(mValue, mMax);
        } else {
            mListener.onSeekChanged(mValue, mMax);
        }
        return true;
    }
}
