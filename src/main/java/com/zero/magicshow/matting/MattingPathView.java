/*
 * Builds a polygon from tap positions and cuts the picture along it. Each finished touch adds a
 * corner and clears redo, and undo and redo move the last corner between two lists. getPath
 * rebuilds the closed outline from the corners on every draw and on cutting, so the drawing and
 * the cut always match.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Path tool: each lift of the finger adds a corner where it lifted; the corners, closed back to
 * the first, outline the part that is kept. Undo and redo take back and restore one corner.
 */
public class MattingPathView extends MattingTool {
    private final List<PointF> points = new ArrayList<>();
    private final List<PointF> undoPoints = new ArrayList<>();
    private final Paint paintLine = new Paint();
    private final Paint paintPoint = new Paint();

    MattingPathView(Context context, int width, int height) {
        super(context, width, height);
        float density = context.getResources().getDisplayMetrics().density;
        paintLine.setAntiAlias(true);
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(2 * density);
        paintLine.setColor(Color.WHITE);
        paintPoint.setAntiAlias(true);
        paintPoint.setColor(Color.parseColor("#4E58F5"));
        paintPoint.setStrokeWidth(8 * density);
        paintPoint.setStrokeCap(Paint.Cap.ROUND);
    }

    /**
     * Starts at the first corner, draws a line to each later one, and close joins the last back to
     * the first; with no corners the path stays empty.
     */
    private Path getPath() {
        Path path = new Path();
        for (PointF point : points) {
            if (path.isEmpty()) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
        return path;
    }

    @Override
    public boolean canRedo() {
        return undoPoints.size() > 0;
    }

    @Override
    public boolean canUndo() {
        return points.size() > 0;
    }

    @Override
    public void redo() {
        if (canRedo()) {
            points.add(undoPoints.remove(undoPoints.size() - 1));
        }
    }

    @Override
    public void undo() {
        if (canUndo()) {
            undoPoints.add(points.remove(points.size() - 1));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Draws the outline, then dots over it so each corner stays visible; one or two corners
        // show only dots and at most a line.
        canvas.drawPath(getPath(), paintLine);
        for (PointF point : points) {
            canvas.drawPoint(point.x, point.y, paintPoint);
        }
    }

    /**
     * Corners come only from lifts, so a press does nothing.
     */
    @Override
    public void onTouchDown(MotionEvent e) {
    }

    @Override
    public void onTouchUp(MotionEvent e) {
        // Only the final finger lift adds a corner, so releasing a second finger in a two-finger
        // gesture adds nothing.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Adding a corner discards the undone ones.
            undoPoints.clear();
            points.add(new PointF(e.getX(), e.getY()));
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public Bitmap getMattingBitmap(Bitmap targetBitmap, Matrix currentMatrix) {
        // The single closed outline is wrapped in a list so the freehand tool's cutPaths can be
        // reused.
        return MattingUtils.cutPaths(targetBitmap, currentMatrix, width, height, Collections.singletonList(getPath()));
    }

    /**
     * Three corners make the least outline.
     */
    @Override
    public boolean canMattingBitmap() {
        return points.size() >= 3;
    }

    @Override
    public boolean canBack() {
        // Back is allowed only when no corner is placed.
        return points.isEmpty();
    }
}
