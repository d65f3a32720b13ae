/*
 * A touch-driven colour slider. Touches set a 0..1 position, onDraw paints the gradient and the
 * ring at that position, and getColor blends the same colours, so the reported colour matches the
 * drawn one. The shader is rebuilt lazily and reset to null whenever the colours or size change.
 * Listener calls follow the gesture: start and colour on down, colour on move, stop on up or
 * cancel.
 */
package com.garreza.pchart.artifact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import parkour.kupao.wallpapers.R;

/**
 * A colour strip: a gradient of the given colours with a round indicator that the user drags.
 * The colour under the indicator is the picked one.
 */
public class ColorPickerView extends View {

    public interface OnColorPickerChangeListener {
        void onColorChanged(ColorPickerView picker, int color);

        void onStartTrackingTouch(ColorPickerView picker);

        void onStopTrackingTouch(ColorPickerView picker);
    }

    /**
     * Orientation attribute value for a horizontal strip; any other value is treated as vertical.
     */
    private static final int HORIZONTAL = 0;

    private int[] mColors = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mIndicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final boolean mIndicatorEnable;
    private final int mOrientation;
    /**
     * Indicator position along the strip, 0..1.
     */
    private float mPosition = 0.5f;
    private OnColorPickerChangeListener mListener;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView);
        mIndicatorPaint.setColor(a.getColor(R.styleable.ColorPickerView_indicatorColor, Color.WHITE));
        mIndicatorEnable = a.getBoolean(R.styleable.ColorPickerView_indicatorEnable, true);
        mOrientation = a.getInt(R.styleable.ColorPickerView_orientation, HORIZONTAL);
        a.recycle();
        mIndicatorPaint.setStyle(Paint.Style.STROKE);
        mIndicatorPaint.setStrokeWidth(4);
    }

    public void setOnColorPickerChangeListener(OnColorPickerChangeListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the gradient; the indicator keeps its place.
     */
    public void setColors(int... colors) {
        // At least two colours are needed, since getColor reads two neighbours. Clearing the
        // shader makes the next onDraw rebuild the gradient.
        mColors = colors;
        mPaint.setShader(null);
        invalidate();
    }

    /**
     * The colour of the gradient under the indicator.
     */
    public int getColor() {
        // Example with the default seven colours: position 0.5 gives p = 3, i = 3 and f = 0, so
        // CYAN. Position 1 gives p = 6, with i capped at 5 and f = 1, so the last colour.
        float p = mPosition * (mColors.length - 1);
        int i = Math.min((int) p, mColors.length - 2);
        float f = p - i;
        int c0 = mColors[i];
        int c1 = mColors[i + 1];
        return Color.argb(mix(Color.alpha(c0), Color.alpha(c1), f), mix(Color.red(c0), Color.red(c1), f),
                mix(Color.green(c0), Color.green(c1), f), mix(Color.blue(c0), Color.blue(c1), f));
    }

    private static int mix(int a, int b, float f) {
        // Linear blend of one channel, rounded: f = 0 gives a and f = 1 gives b.
        return Math.round(a + (b - a) * f);
    }

    private float length() {
        // How far the indicator centre travels: from r to the long side minus r, where r is half
        // the short side. On a 300 x 40 strip it runs from 20 to 280, a length of 260.
        return mOrientation == HORIZONTAL ? getWidth() - getHeight() : getHeight() - getWidth();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPaint.setShader(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        // The gradient spans the same range, r to long side minus r, as the indicator, so the
        // colour drawn under the ring matches getColor; outside that range, CLAMP repeats the end
        // colours.
        if (mPaint.getShader() == null) {
            mPaint.setShader(mOrientation == HORIZONTAL
                    ? new LinearGradient(r, 0, getWidth() - r, 0, mColors, null, Shader.TileMode.CLAMP)
                    : new LinearGradient(0, r, 0, getHeight() - r, mColors, null, Shader.TileMode.CLAMP));
        }
        mRect.set(0, 0, getWidth(), getHeight());
        // Insets across the short side by r/2, so the strip is half as thick as the view and the
        // ring overhangs it.
        mRect.inset(mOrientation == HORIZONTAL ? 0 : r / 2, mOrientation == HORIZONTAL ? r / 2 : 0);
        canvas.drawRoundRect(mRect, r / 2, r / 2, mPaint);
        if (mIndicatorEnable) {
            float c = r + mPosition * length();
            // A radius of r - 2 keeps the 4 px stroke, which is centred on the circle, inside the
            // view.
            canvas.drawCircle(mOrientation == HORIZONTAL ? c : r, mOrientation == HORIZONTAL ? r : c, r - 2, mIndicatorPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        float at = mOrientation == HORIZONTAL ? event.getX() : event.getY();
        // Clamped, so touches past either end pin the indicator to 0 or 1. In the 300 x 40
        // example, x = 150 gives (150 - 20) / 260 = 0.5.
        mPosition = Math.max(0, Math.min(1, (at - r) / length()));
        invalidate();
        // The position moves even when there is no listener.
        if (mListener == null) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mListener.onStartTrackingTouch(this);
                mListener.onColorChanged(this, getColor());
                break;
            case MotionEvent.ACTION_MOVE:
                mListener.onColorChanged(this, getColor());
                break;
            case MotionEvent.ACTION_UP:
            // No colour is reported on release; the last one came with the final move.
            case MotionEvent.ACTION_CANCEL:
                mListener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }
}
