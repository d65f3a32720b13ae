/*
 * Base class for the matting tools. It holds the view size that subclasses use for their canvases
 * and supplies default handlers. Optional hooks do nothing or return a fixed boolean, while the
 * ones a tool must supply throw through throw null until a subclass overrides them.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.view.MotionEvent;

public class MattingTool {
    protected int width;
    protected int height;

    MattingTool(Context context, int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void onPathAdd(MotionEvent event) {
    }

    public boolean isMove() {
        return false;
    }

    /**
     * throw null raises a NullPointerException, so calling this on a tool that does not override
     * it fails at once.
     */
    public boolean canRedo() {
        throw null;
    }

    public boolean canUndo() {
        throw null;
    }

    public void redo() {
        throw null;
    }

    public void undo() {
        throw null;
    }

    public void onDraw(Canvas canvas) {
        throw null;
    }

    public void onTouchDown(MotionEvent e) {
        throw null;
    }

    public void onTouchUp(MotionEvent e) {
        throw null;
    }

    public boolean isOperation() {
        throw null;
    }

    /**
     * Unlike most other gesture hooks here, this default reports the two-finger gesture as
     * unhandled instead of throwing.
     */
    public boolean onScale(ScaleDetector detector) {
        return false;
    }

    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        throw null;
    }

    public Bitmap getMattingBitmap(Bitmap targetBitmap, Matrix currentMatrix) {
        throw null;
    }

    public void release() {

    }

    public boolean canMattingBitmap() {
        return true;
    }

    public boolean canBack() {
        return true;
    }
}
