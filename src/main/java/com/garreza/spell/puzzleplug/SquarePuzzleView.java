/*
 * Measures the collage view as a square, so unit-coordinate areas keep their shape on screen.
 */
package com.garreza.spell.puzzleplug;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PuzzleView as tall as it is wide (the smaller of the two when both are bounded).
 */
public class SquarePuzzleView extends PuzzleView {

    public SquarePuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // With no height bound the height size means nothing, so the width sets both sides; 1080
        // wide under a 900 bound gives 900×900.
        int size = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(size, size);
    }
}
