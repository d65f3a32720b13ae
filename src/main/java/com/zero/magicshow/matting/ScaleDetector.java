/*
 * Records two-finger positions so a caller can compute pinch ratios; each move shifts the current
 * positions into the previous ones before reading new values.
 */
package com.zero.magicshow.matting;

import android.view.MotionEvent;

/**
 * Follows the first two pointers: the previous and current position of each, from one move to
 * the next.
 */
public class ScaleDetector {
    public float preX1, preY1, preX2, preY2;
    public float currentX1, currentY1, currentX2, currentY2;

    /**
     * Returns true when two pointers moved, so the previous and current positions hold a step.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            return false;
        }
        // Non-move events with two pointers, such as a second finger going down, only refresh the
        // current positions, so the first move after them measures from there.
        boolean moved = event.getActionMasked() == MotionEvent.ACTION_MOVE;
        if (moved) {
            preX1 = currentX1;
            preY1 = currentY1;
            preX2 = currentX2;
            preY2 = currentY2;
        }
        currentX1 = event.getX(0);
        currentY1 = event.getY(0);
        currentX2 = event.getX(1);
        currentY2 = event.getY(1);
        return moved;
    }

    /**
     * Current distance between the pointers over the previous one.
     */
    public float getScaleFactor() {
        // For example, fingers 100 px apart and then 150 px apart give 1.5; a value below 1 means
        // pinching in.
        return MattingUtils.getDistance(currentX1, currentY1, currentX2, currentY2)
                / MattingUtils.getDistance(preX1, preY1, preX2, preY2);
    }
}
