/*
 * Lets the user place a shape, decoded from a drawable, over the view and cut the picture beneath
 * it to that shape. The shape's placement lives in mOpMatrix. Touch-down picks a mode from
 * mOpView's hit tests. onScroll and onScale then post move, rotate, scale or mirror steps onto
 * that matrix around the shape's center, and touch-up stores a copy of its nine values for undo
 * and redo. Each draw paints a dimmed layer with the shape punched out, and getMattingBitmap
 * applies the same matrix to the picture and crops the result.
 */
package com.zero.magicshow.matting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class MattingRectView extends MattingTool  {

    /**
     * Draws the shape in DST_OUT mode, so its opaque pixels clear the dimming layer instead of
     * painting over it.
     */
    private final Paint paintMatting = new Paint();
    /**
     * Its transfer mode is switched between plain drawing and DST_OUT several times inside
     * getMattingBitmap.
     */
    private final Paint paintResult = new Paint();

    private final Bitmap mattingBitmap;
    /**
     * Hit-test results set on touch-down; isScale marks the mirror handle and isZoom the
     * rotate-and-scale handle, as onScroll uses them.
     */
    boolean isScale = false;
    boolean isZoom = false; // 是否为缩放还是旋转
    public boolean isFocusNow = false;

    /**
     * Bounds start at the extremes, and are set back there for each cut, so the first checkPoint
     * call replaces them; Float.MIN_VALUE is the smallest positive float, not the most negative.
     */
    private float left = Float.MAX_VALUE;
    private float top = Float.MAX_VALUE;
    private float right = Float.MIN_VALUE;
    private float bottom = Float.MIN_VALUE;

    public Matrix mOpMatrix;

    /**
     * Rebuilt on every draw; the previous one is recycled before it is replaced.
     */
    public Bitmap mattingLayer;

    /**
     * Values of the starting placement, restored when undo empties the history.
     */
    private final float[] initMatrix;
    /**
     * Redo stack, emptied whenever a new gesture is recorded.
     */
    private final List<CutRectOpration> cutOprationUndos;
    /**
     * One snapshot per finished gesture; the last entry is the current placement.
     */
    private final List<CutRectOpration> cutOprations;
    public MattingOpView mOpView;
    /**
     * Shape center in view coordinates. It is cleared on touch-down and computed on first use by
     * mapping the bitmap's midpoint through the current matrix, so it stays fixed for the rest of
     * that gesture.
     */
    float[] centerMatting;

    MattingRectView(Context context, int width, int height, Integer drawableId) {
        super(context, width, height);
        mOpView = new MattingOpView(context);
        mOpMatrix = new Matrix();

        mattingBitmap = BitmapFactory.decodeResource(context.getResources(), drawableId);
        // Sizes the shape to two thirds of the view width; a 1080-wide view and a 360-wide bitmap
        // give 720 / 360 = 2.
        float scale = width * 2F / (3 * mattingBitmap.getWidth());
        // Puts the bitmap's middle on the view's middle; the scale below is about that same point,
        // so the shape stays centered.
        mOpMatrix.setTranslate(getWidth() / 2F - mattingBitmap.getWidth() / 2F, getHeight() / 2F - mattingBitmap.getHeight() / 2F);
        mOpMatrix.postScale(scale, scale, getWidth() / 2F, getHeight() / 2F);
        mOpView.bindRect(getWidth(), getHeight(), new Rect(0, 0, mattingBitmap.getWidth(), mattingBitmap.getHeight()), mOpMatrix, true);

        initMatrix = new float[9];
        mOpMatrix.getValues(initMatrix);
        paintResult.setAntiAlias(true);
        paintMatting.setAntiAlias(true);
        paintMatting.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        cutOprationUndos = new ArrayList<>();
        cutOprations = new ArrayList<>();
    }

    @Override
    public void release() {
        MattingUtils.recycleBitmaps(mattingBitmap);
    }

    @Override
    public void onDraw(Canvas canvas) {
        doDraw(canvas);
    }

    public void doDraw(Canvas canvas) {
        // A new layer is allocated for every frame, so the old one must be recycled here to free
        // its memory.
        MattingUtils.recycleBitmaps(mattingLayer);
        mattingLayer = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas = new Canvas(mattingLayer);
        // Alpha 200 of 255 darkens the whole view; the DST_OUT draw below clears that dimming
        // wherever the shape is opaque, leaving the picture visible through it.
        tempCanvas.drawARGB(200, 0, 0, 0);
        tempCanvas.drawBitmap(mattingBitmap, mOpMatrix, paintMatting);
        canvas.drawBitmap(mattingLayer, 0, 0, null);
        // Rebinding after any matrix change keeps mOpView in step with the current placement
        // before it draws.
        mOpView.bindRect(getWidth(), getHeight(), new Rect(0, 0, mattingBitmap.getWidth(), mattingBitmap.getHeight()), mOpMatrix);
        mOpView.draw(canvas, true, true);
    }

    @Override
    public boolean canRedo() {
        return cutOprationUndos.size() > 0;
    }

    @Override
    public boolean canUndo() {
        return cutOprations.size() > 0;
    }

    @Override
    public void redo() {
        if (canRedo()) {
            // Takes the newest undone snapshot, returns it to the history and applies it.
            CutRectOpration effectOpration = cutOprationUndos.remove(cutOprationUndos.size() - 1);
            cutOprations.add(effectOpration);
            reset(effectOpration.matrix);
        }
    }

    @Override
    public void undo() {
        if (canUndo()) {
            // The removed snapshot goes onto the redo stack; the placement falls back to the
            // snapshot before it, or to the starting matrix when none is left.
            final CutRectOpration effectOpration = cutOprations.remove(cutOprations.size() - 1);
            cutOprationUndos.add(effectOpration);
            if (cutOprations.size() > 0) {
                reset(cutOprations.get(cutOprations.size() - 1).matrix);
            } else {
                reset(initMatrix);
            }
        }
    }

    void addEvent(Matrix matrix) {
        // Recording a new gesture ends any redo chain.
        cutOprationUndos.clear();
        CutRectOpration effectOpration = new CutRectOpration();
        // getValues copies the nine values, so later changes to mOpMatrix leave the stored
        // snapshot as it is.
        matrix.getValues(effectOpration.matrix);
        cutOprations.add(effectOpration);
    }

    void reset(float[] m) {
        mOpMatrix.setValues(m);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public void onTouchDown(MotionEvent e) {
        centerMatting = null;
        // Rebinding first makes the hit tests below use the current placement.
        mOpView.bindRect(getWidth(), getHeight(), new Rect(0, 0, mattingBitmap.getWidth(), mattingBitmap.getHeight()), mOpMatrix);
        isScale = false;
        isZoom = false;
        // The three hit tests are independent of each other; onScroll settles overlaps by checking
        // isZoom, then isScale, then isFocusNow.
        isFocusNow = mOpView.isTouched((int) e.getX(), (int) e.getY());
        isScale = mOpView.isScaleTouched((int) e.getX(), (int) e.getY());
        isZoom = mOpView.isRotateTouched((int) e.getX(), (int) e.getY());
    }

    @Override
    public void onTouchUp(MotionEvent e) {
        // Only when the last finger lifts; a secondary pointer going up does not snap the angle.
        // The snap comes first, so the snapshot below holds the placement as it is left.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            fixDegree();
        }
        // A touch that hit neither the shape nor a handle records nothing; isFocusNow keeps its
        // value until the next touch-down.
        if (isFocusNow || isScale || isZoom) {
            addEvent(mOpMatrix);
        }
        isScale = false;
        isZoom = false;
    }

    /**
     * 修复角度，角度微弱变化时即自动恢复原状
     */
    private void fixDegree() {
        // centerMatting is set only once a gesture has moved the shape, so a plain tap skips the
        // snap.
        if (centerMatting == null || mattingBitmap == null) return;
        float degree = mOpView.degree;
        // Within 5 degrees of upright the shape is turned back; a reading of 357 gives
        // postRotate(-357), the same as turning 3 degrees forward to 360.
        if (degree >= 355 || degree <= 5) {
            mOpMatrix.postRotate(-degree, centerMatting[0], centerMatting[1]);
        }
    }

    @Override
    public boolean isOperation() {
        return isScale || isZoom;
    }

    @Override
    public boolean onScale(ScaleDetector scaleDetector) {
        // Two-finger gestures act only when the first touch landed on the shape.
        if (isFocusNow) {

            if (centerMatting == null) {
                centerMatting = new float[]{mattingBitmap.getWidth() / 2F, mattingBitmap.getHeight() / 2F};
                mOpMatrix.mapPoints(centerMatting);
            }

            float lastDegree = MattingUtils.getRotationBetweenLines(
                    scaleDetector.preX2, scaleDetector.preY2,
                    scaleDetector.preX1, scaleDetector.preY1);
            float currrentDegree = MattingUtils.getRotationBetweenLines(
                    scaleDetector.currentX2, scaleDetector.currentY2,
                    scaleDetector.currentX1, scaleDetector.currentY1);
            // The rotation is the change in the angle of the line between the two pointers since
            // the last event.
            float rotate = currrentDegree - lastDegree;
            // A step of 18 degrees or more is dropped, while the scale below is still applied.
            if (Math.abs(rotate) < 18) {
                mOpMatrix.postRotate(rotate, centerMatting[0], centerMatting[1]);
            } else {
                Log.i("MattingRectView", "MattingRectView nothing");
            }

            float scale = scaleDetector.getScaleFactor();
            mOpMatrix.postScale(scale, scale, centerMatting[0], centerMatting[1]);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // The handle checks come before isFocusNow, so a touch on a handle that also lies inside
        // the shape rotates or mirrors rather than moves.
        if (isZoom) { // 正在旋转或缩放
            if (centerMatting == null) {
                centerMatting = new float[]{mattingBitmap.getWidth() / 2F, mattingBitmap.getHeight() / 2F};
                mOpMatrix.mapPoints(centerMatting);
            }

            // distanceX and distanceY are the previous position minus the current one, so adding
            // them to e2 gives the finger's point at the last event.
            float lastDegree = MattingUtils.getRotationBetweenLines(
                    centerMatting[0], centerMatting[1],
                    e2.getX() + distanceX, e2.getY() + distanceY);
            float currrentDegree = MattingUtils.getRotationBetweenLines(
                    centerMatting[0], centerMatting[1],
                    e2.getX(), e2.getY());
            float rotate = currrentDegree - lastDegree;
            mOpMatrix.postRotate(rotate, centerMatting[0], centerMatting[1]);

            // 计算它们之间的变化比例
            float distancePre = MattingUtils.getDistance(centerMatting[0], centerMatting[1], e2.getX() + distanceX, e2.getY() + distanceY);
            float distancecurrcent = MattingUtils.getDistance(centerMatting[0], centerMatting[1], e2.getX(), e2.getY());
            // The ratio of the finger's distance from the center now to its distance before; 100
            // px growing to 120 px gives 1.2.
            float scale = distancecurrcent / distancePre;
            mOpMatrix.postScale(scale, scale, centerMatting[0], centerMatting[1]);
        } else if (isScale) { // 正在进行镜像
            if (centerMatting == null) {
                centerMatting = new float[]{mattingBitmap.getWidth() / 2F, mattingBitmap.getHeight() / 2F};
                mOpMatrix.mapPoints(centerMatting);
            }
            float distancePre = MattingUtils.getDistance(centerMatting[0], centerMatting[1], e2.getX() + distanceX, e2.getY() + distanceY);
            float distancecurrcent = MattingUtils.getDistance(centerMatting[0], centerMatting[1], e2.getX(), e2.getY());
            // Stays -1, a flip, only on the event where the finger crosses the center's vertical
            // line, and isRight then records the new side; otherwise it becomes 1 and only the
            // stretch applies.
            float scaleX = -1;

            if (mOpView.isRight) {
                if (e2.getX() > centerMatting[0]) {
                    scaleX = 1;
                } else {
                    mOpView.isRight = false;
                }
            } else {
                if (e2.getX() > centerMatting[0]) {
                    mOpView.isRight = true;
                } else {
                    scaleX = 1;
                }
            }
            // Turning back by mOpView.degree, scaling x, then turning forward again stretches or
            // flips the shape along its own width rather than the screen's x axis.
            mOpMatrix.postRotate(-mOpView.degree, centerMatting[0], centerMatting[1]);
            mOpMatrix.postScale(scaleX * distancecurrcent / distancePre, 1, centerMatting[0], centerMatting[1]);
            mOpMatrix.postRotate(mOpView.degree, centerMatting[0], centerMatting[1]);
        } else if (isFocusNow) { // 移动
            // Negated because the distances are previous minus current.
            mOpMatrix.postTranslate(-distanceX, -distanceY);
        } else {
            // Returning false reports the gesture as unhandled by this tool.
            return false;
        }
        return true;
    }

    private void checkPoint(float x, float y) {
        // Grows the box to take in the point; after the reset, the first call replaces all four
        // bounds.
        left = Math.min(left, x);
        right = Math.max(right, x);
        top = Math.min(top, y);
        bottom = Math.max(bottom, y);
    }

    @Override
    public Bitmap getMattingBitmap(Bitmap bitmap, Matrix currentMatrix) {
        // Read as four x, y pairs; their bounding box, clamped to the view, becomes the crop area.
        float[] pts = mOpView.desPoints;

        left = Float.MAX_VALUE;
        top = Float.MAX_VALUE;
        right = Float.MIN_VALUE;
        bottom = Float.MIN_VALUE;
        checkPoint(pts[0], pts[1]);
        checkPoint(pts[2], pts[3]);
        checkPoint(pts[4], pts[5]);
        checkPoint(pts[6], pts[7]);

        // Clamping keeps the crop inside the view-sized bitmaps made below.
        left = Math.max(0, left);
        right = Math.min(right, getWidth());
        top = Math.max(0, top);
        bottom = Math.min(bottom, getHeight());
        // 生成一个与画布大小相同的遮罩
        Bitmap alphaBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // The mask is the picture over white with the shape then cleared from it, so it is opaque
        // everywhere except inside the shape.
        Canvas alpha = new Canvas(alphaBitmap);
        paintResult.setXfermode(null);
        alpha.drawColor(Color.WHITE); // 注意：一定要画这个背景，不然剪裁出来的是直角图像（backbuff为全黑）
        alpha.drawBitmap(bitmap, currentMatrix, paintResult);
        paintResult.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        alpha.drawBitmap(mattingBitmap, mOpMatrix, paintResult);
        // 获取到用户操作的数据，利用遮罩裁剪图像
        Bitmap target = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas tempCanvas1 = new Canvas(target);
        paintResult.setXfermode(null);
        tempCanvas1.drawBitmap(bitmap, currentMatrix, paintResult);
        paintResult.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // DST_OUT with the mask removes the picture wherever the mask is opaque, leaving only the
        // part under the shape.
        tempCanvas1.drawBitmap(alphaBitmap, 0, 0, paintResult);
        // 裁剪（得到透明图像）
        return MattingUtils.cutBitmap(target, (right - left), (bottom - top), left, top);
    }

    /**
     * One undo step: a copy of mOpMatrix's nine values.
     */
    static class CutRectOpration {
        float[] matrix = new float[9];
    }
}
