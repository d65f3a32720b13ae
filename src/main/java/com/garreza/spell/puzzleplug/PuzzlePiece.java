/*
 * Pairs one area's fixed corners with the picture state that PuzzleView draws and changes.
 */
package com.garreza.spell.puzzleplug;

import android.graphics.Bitmap;

/**
 * One area of a collage and the picture in it, with the picture's turn and flips.
 */
public class PuzzlePiece {
    final float[] area;
    Bitmap bitmap;
    float degrees;
    boolean flipH;
    boolean flipV;

    PuzzlePiece(float[] area) {
        this.area = area;
    }
}
