/*
 * View that fits a picture, aspect ratio kept and centred, then lets one matting tool at a time
 * draw over it and react to touches. Each touch event goes to the tool's down, move and up hooks,
 * pinch steps come from ScaleDetector and scrolls from a GestureDetector, and the view redraws
 * after every event. The undo, redo, complete and back checks all defer to the current tool, and
 * getMattingImage asks the tool to cut the picture with the same matrix that displays it.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the picture fitted into the view and hands touches to the chosen matting tool, which draws
 * over it and cuts the picture in view coordinates.
 */
public class MattingView extends View {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    /**
     * Maps bitmap pixels to view pixels; tools cut with it too, so the displayed picture and the
     * cut always agree.
     */
    private final Matrix currentMatrix = new Matrix();
    private final ScaleDetector scaleDetector = new ScaleDetector();
    private final GestureDetector gestureDetector;
    private Bitmap bitmap;
    private MattingTool tool;
    private OnClickListener onActionListener;

    public MattingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reached only through onTouchEvent, which returns before this while no tool is
                // set.
                return tool.onScroll(e1, e2, distanceX, distanceY);
            }
        });
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitBitmap();
        invalidate();
    }

    /**
     * Called after each finished touch on a tool.
     */
    public void setOnActionListener(OnClickListener onActionListener) {
        this.onActionListener = onActionListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refits on layout, since a bitmap set before the view has a size is fitted against 0 x 0.
        fitBitmap();
    }

    private void fitBitmap() {
        if (bitmap != null) {
            // For example, a 2000 x 1000 bitmap in a 1000 x 1000 view is scaled by 0.5 to 1000 x
            // 500 and shifted down 250 to centre it.
            currentMatrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
    }

    public void startPathFreeMatting() {
        // Tools take the view's size when created, so these should run after layout; a later
        // resize does not reach an existing tool.
        setTool(new MattingFreePathView(getContext(), getWidth(), getHeight()));
    }

    public void startPathMatting() {
        setTool(new MattingPathView(getContext(), getWidth(), getHeight()));
    }

    public void startImageMatting(int drawableId) {
        setTool(new MattingRectView(getContext(), getWidth(), getHeight(), drawableId));
    }

    private void setTool(MattingTool newTool) {
        if (tool != null) {
            // The old tool is released before it is replaced, which makes clearTool and release
            // the same action.
            tool.release();
        }
        tool = newTool;
        invalidate();
    }

    public void clearTool() {
        setTool(null);
    }

    public void release() {
        setTool(null);
    }

    public boolean canUndo() {
        return tool != null && tool.canUndo();
    }

    public boolean canRedo() {
        return tool != null && tool.canRedo();
    }

    public void undo() {
        if (tool != null) {
            tool.undo();
            invalidate();
        }
    }

    public void redo() {
        if (tool != null) {
            tool.redo();
            invalidate();
        }
    }

    public boolean canComplete() {
        return tool != null && tool.canMattingBitmap();
    }

    /**
     * Back may leave the screen when no tool is chosen or the tool has nothing to drop.
     */
    public boolean canBack() {
        return tool == null || tool.canBack();
    }

    /**
     * The cut-out in view pixels, transparent outside the chosen part.
     */
    public Bitmap getMattingImage() {
        // Needs a tool to be set; check canComplete first.
        return tool.getMattingBitmap(bitmap, currentMatrix);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, currentMatrix, paint);
        }
        if (tool != null) {
            tool.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (tool == null) {
            return super.onTouchEvent(event);
        }
        // The masked action tells a second finger's pointer events apart from the first finger's
        // down and up.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            tool.onTouchDown(event);
        } else if (action == MotionEvent.ACTION_MOVE) {
            tool.onPathAdd(event);
        }
        // Pinch steps go to the tool only when two pointers moved, so a pointer going down or up
        // never yields a false scale.
        if (scaleDetector.onTouchEvent(event)) {
            tool.onScale(scaleDetector);
        }
        gestureDetector.onTouchEvent(event);
        // Pointer up counts too, so lifting either finger of a pinch ends the action and notifies
        // the listener; the tools check for the final up themselves.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            tool.onTouchUp(event);
            if (onActionListener != null) {
                onActionListener.onClick(this);
            }
        }
        invalidate();
        // Consuming every event keeps the move and up events of the gesture coming.
        return true;
    }
}
