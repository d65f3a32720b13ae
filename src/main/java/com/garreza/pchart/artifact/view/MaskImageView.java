/*
 * When a mask bitmap is set, draws the normal image into an off-screen layer and then cuts it with
 * the mask.
 */
package com.garreza.pchart.artifact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows the image only where the mask shape is opaque (the shape stretched over the view); the
 * rest stays transparent. No shape shows the plain image.
 */
public class MaskImageView extends AppCompatImageView {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Rect mRect = new Rect();
    private Bitmap mMaskShape;

    public MaskImageView(Context context) {
        this(context, null);
    }

    public MaskImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setMaskShape(Bitmap maskShape) {
        mMaskShape = maskShape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMaskShape == null) {
            super.onDraw(canvas);
            return;
        }
        // The layer isolates the image, so DST_IN keeps it only where the mask has alpha and
        // leaves whatever lies behind the view untouched; without the layer, the mask would also
        // cut into content already drawn underneath.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        mRect.set(0, 0, getWidth(), getHeight());
        // A null source rect stretches the whole mask over the view, ignoring its aspect ratio.
        canvas.drawBitmap(mMaskShape, null, mRect, mPaint);
        canvas.restoreToCount(layer);
    }
}
