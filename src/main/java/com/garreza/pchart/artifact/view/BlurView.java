/*
 * Shows a blurred, scaled-down preview while keeping the full bitmap, so the blur strength can
 * change quickly and the full-size result is made only on request. setImageBitmap must be called
 * before updateRadiusTrend or getImageBitmap.
 */
package com.garreza.pchart.artifact.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.garreza.pchart.artifact.util.ImageUtils;

/**
 * Shows the picture blurred; the radius trend (0..1) sets how strong the blur is.
 */
public class BlurView extends AppCompatImageView {

    /**
     * Longest side of the copy that is blurred for display.
     */
    private static final int PREVIEW_SIZE = 720;

    private Bitmap mBitmap;
    private Bitmap mPreview;
    private float mRadiusTrend = 0.5f;

    public BlurView(Context context) {
        super(context);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // min(1, ...) never enlarges small pictures. Example: 2160 x 1440 is scaled by 1/3 to 720
        // x 480.
        float scale = Math.min(1f, (float) PREVIEW_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        mPreview = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        super.setImageBitmap(ImageUtils.blur(mPreview, radius(mPreview)));
    }

    public void updateRadiusTrend(float trend) {
        mRadiusTrend = trend;
        super.setImageBitmap(ImageUtils.blur(mPreview, radius(mPreview)));
    }

    /**
     * The whole picture, full size, blurred as shown.
     */
    public Bitmap getImageBitmap() {
        // The radius scales with the bitmap's own size, so at trend 0.5 a 2160-wide picture gets
        // 21 while its 720-wide preview got 7, and both look alike. Each call blurs again.
        return ImageUtils.blur(mBitmap, radius(mBitmap));
    }

    /**
     * Up to a fiftieth of the longest side at trend 1.
     */
    private int radius(Bitmap bitmap) {
        return (int) (mRadiusTrend * Math.max(bitmap.getWidth(), bitmap.getHeight()) / 50);
    }
}
