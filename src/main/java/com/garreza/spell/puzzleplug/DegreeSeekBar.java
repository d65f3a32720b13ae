/*
 * Draws a horizontal ruler of whole-number ticks and turns sideways finger drags into a new
 * current value, reporting start, each change and end through a ScrollingListener. Every move is
 * measured from where the finger went down, so the value held at ACTION_DOWN anchors the whole
 * gesture. setDegreeRange and setCurrentDegrees only store values and redraw; the range is
 * enforced only while dragging.
 */
package com.garreza.spell.puzzleplug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ruler of whole values that the finger drags sideways under a fixed mark in the middle; the
 * value under the mark is shown above it.
 */
public class DegreeSeekBar extends View {

    public interface ScrollingListener {
        void onScrollStart();

        void onScroll(int value);

        void onScrollEnd();
    }

    private int minDegrees;
    private int maxDegrees;
    private int currentDegrees;
    private ScrollingListener scrollingListener;
    /**
     * Pixel distance between neighbouring ticks, 8 dp; a drag of one space changes the value by
     * one.
     */
    private final float space;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float downX;
    /**
     * Value at ACTION_DOWN; each move is computed from it rather than from the previous move, so
     * rounding doesn't build up over many moves.
     */
    private int downDegrees;

    public DegreeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        space = 8 * density;
        paint.setStrokeWidth(density);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setCurrentDegrees(int degrees) {
        currentDegrees = degrees;
        invalidate();
    }

    public void setDegreeRange(int min, int max) {
        minDegrees = min;
        maxDegrees = max;
        invalidate();
    }

    public void setScrollingListener(ScrollingListener scrollingListener) {
        this.scrollingListener = scrollingListener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downDegrees = currentDegrees;
                scrollingListener.onScrollStart();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the value: with space 16 px, down at x 200 and value 10, a
                // move to x 150 gives 10 + round(50 / 16) = 13.
                int degrees = downDegrees + Math.round((downX - event.getX()) / space);
                // Clamps to the range so the ruler stops at its ends; if minDegrees is above
                // maxDegrees, the result is always minDegrees.
                degrees = Math.max(minDegrees, Math.min(maxDegrees, degrees));
                // The listener hears only real changes, not every move event.
                if (degrees != currentDegrees) {
                    setCurrentDegrees(degrees);
                    scrollingListener.onScroll(degrees);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                scrollingListener.onScrollEnd();
                break;
        }
        // Consumes every event so the view keeps getting the move and up events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getWidth() / 2f;
        float bottom = getHeight();
        float tick = getHeight() / 4f;
        paint.setColor(Color.WHITE);
        for (int d = minDegrees; d <= maxDegrees; d++) {
            // Tick d sits (d − current) spaces from the middle, so the current value always lies
            // under the centre mark; ticks beyond the view are clipped.
            float x = middle + (d - currentDegrees) * space;
            // Every fifth value gets a tick 1.6 times the quarter-height of the others; all ticks
            // rise from the bottom edge.
            canvas.drawLine(x, bottom, x, bottom - (d % 5 == 0 ? tick * 1.6f : tick), paint);
        }
        // The baseline at the text size puts the label along the top, centred by the paint's
        // CENTER alignment.
        canvas.drawText(String.valueOf(currentDegrees), middle, paint.getTextSize(), paint);
        paint.setColor(Color.parseColor("#FF9800"));
        // Drawn last so the centre mark covers the tick under it; it is half the view height tall.
        canvas.drawLine(middle, bottom, middle, bottom - tick * 2, paint);
    }
}
