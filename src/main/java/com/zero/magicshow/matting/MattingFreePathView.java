/*
 * Collects freehand strokes as closed outlines and turns them into a cut-out. A touch down starts
 * a path, each move extends it, and the final finger lift keeps it if it has enough points.
 * Finished strokes sit on one list and undone ones on another, so undo and redo move the newest
 * stroke between the two. The outlines are drawn over the picture, and MattingUtils keeps the
 * picture inside them.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Free path tool: each stroke of the finger, closed back to where it began, outlines a part that
 * is kept; the kept parts of all strokes add up. Undo and redo take back and restore one stroke.
 */
public class MattingFreePathView extends MattingTool {
    private final List<Path> paths = new ArrayList<>();
    private final List<Path> undoPaths = new ArrayList<>();
    private final Paint paintLine = new Paint();
    /**
     * The stroke under the finger, or null between strokes; isMove reports whether a stroke is in
     * progress.
     */
    private Path currentPath;
    /**
     * Counts the start point plus every move point added to the current stroke.
     */
    private int currentPoints;

    MattingFreePathView(Context context, int width, int height) {
        super(context, width, height);
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paintLine.setColor(Color.WHITE);
    }

    @Override
    public void onPathAdd(MotionEvent event) {
        // Moves that arrive with no stroke started, such as after a dropped stroke, are ignored.
        if (currentPath != null) {
            currentPath.lineTo(event.getX(), event.getY());
            currentPoints++;
        }
    }

    @Override
    public boolean isMove() {
        return currentPath != null;
    }

    @Override
    public boolean canRedo() {
        return undoPaths.size() > 0;
    }

    @Override
    public boolean canUndo() {
        return paths.size() > 0;
    }

    @Override
    public void redo() {
        if (canRedo()) {
            paths.add(undoPaths.remove(undoPaths.size() - 1));
        }
    }

    @Override
    public void undo() {
        if (canUndo()) {
            undoPaths.add(paths.remove(paths.size() - 1));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (Path path : paths) {
            canvas.drawPath(path, paintLine);
        }
        if (isMove()) {
            canvas.drawPath(currentPath, paintLine);
        }
    }

    @Override
    public void onTouchDown(MotionEvent e) {
        currentPath = new Path();
        currentPath.moveTo(e.getX(), e.getY());
        currentPoints = 1;
    }

    /**
     * A stroke of fewer than three points encloses nothing and is dropped.
     */
    @Override
    public void onTouchUp(MotionEvent e) {
        // Only the final finger lift ends the stroke; a second finger lifting reports a pointer-up
        // action and leaves the stroke open.
        if (e.getAction() == MotionEvent.ACTION_UP && isMove()) {
            // For example, a down and two moves give three points, a triangle, so the stroke is
            // kept; a bare tap gives one point and is discarded.
            if (currentPoints >= 3) {
                currentPath.close();
                paths.add(currentPath);
                // A new stroke makes the undone strokes unreachable, as in a linear undo history.
                undoPaths.clear();
            }
            currentPath = null;
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public Bitmap getMattingBitmap(Bitmap targetBitmap, Matrix currentMatrix) {
        return MattingUtils.cutPaths(targetBitmap, currentMatrix, width, height, paths);
    }

    @Override
    public boolean canMattingBitmap() {
        return paths.size() > 0;
    }

    @Override
    public boolean canBack() {
        // Back is allowed only while no stroke is kept.
        return paths.isEmpty();
    }
}
