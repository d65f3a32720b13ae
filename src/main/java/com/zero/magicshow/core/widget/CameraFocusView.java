/*
 * Overlay that outlines the touched focus spot. setTouchFoucusRect stores the point and shows the
 * square, and disDrawTouchFocusRect hides it; both only flag a redraw, and onDraw does the
 * painting.
 */
package com.zero.magicshow.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the focus square where the preview was touched, until focusing is done.
 */
public class CameraFocusView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mHalfSize;
    private boolean mDraw;
    private float mX;
    private float mY;

    public CameraFocusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Half the side in pixels is 35dp scaled by density; for example, density 3 gives 105 px,
        // so a 210 px square is centred on the touch.
        mHalfSize = 35 * getResources().getDisplayMetrics().density;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(Color.YELLOW);
    }

    public void setTouchFoucusRect(float x, float y) {
        mX = x;
        mY = y;
        mDraw = true;
        invalidate();
    }

    public void disDrawTouchFocusRect() {
        mDraw = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDraw) {
            canvas.drawRect(mX - mHalfSize, mY - mHalfSize, mX + mHalfSize, mY + mHalfSize, mPaint);
        }
    }
}
