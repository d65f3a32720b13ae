/*
 * Sticker whose content is one bitmap drawn at its natural size; its size is the bitmap's, and
 * scaling happens only through the inherited matrix.
 */
package com.zero.magicshow.stickers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A picture sticker.
 */
public class BitmapSticker extends Sticker {

    private final Bitmap mBitmap;
    /**
     * Bitmap filtering smooths the picture when the matrix scales or rotates it.
     */
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BitmapSticker(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return mBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return mBitmap.getHeight();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, mPaint);
    }
}
