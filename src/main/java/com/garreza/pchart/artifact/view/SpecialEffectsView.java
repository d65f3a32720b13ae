/*
 * An image view meant to sit over another picture: one call makes its image fill the view by
 * centre-cropping, and another sets how transparent the image is drawn.
 */
package com.garreza.pchart.artifact.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An effect image laid over a picture, with its own transparency.
 */
public class SpecialEffectsView extends AppCompatImageView {

    public SpecialEffectsView(Context context) {
        super(context);
    }

    public SpecialEffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Scales the effect image so that it covers the whole view.
     */
    public void overspread() {
        // CENTER_CROP scales evenly until both sides cover the view and crops the overflow, so the
        // image keeps its proportions.
        setScaleType(ScaleType.CENTER_CROP);
    }

    /**
     * 0 (clear) .. 255 (opaque); kept for images set later as well.
     */
    public void updateDrawableAlpha(int alpha) {
        setImageAlpha(alpha);
    }
}
