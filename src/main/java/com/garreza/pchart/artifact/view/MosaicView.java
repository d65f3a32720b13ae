/*
 * Paints mosaic over a picture by stroking paths with a paint whose shader is a pre-pixelated copy
 * of the picture, so each stroke reveals the blocks beneath it. Paths and their widths are kept in
 * picture coordinates as two parallel lists that share indexes. They are used both to draw the
 * view scaled down and to render the full-size result.
 */
package com.garreza.pchart.artifact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the picture; where the finger paints, it turns into mosaic blocks. Strokes are kept in
 * picture pixels, so the full-size result matches what is shown.
 */
public class MosaicView extends View {

    private Bitmap mBitmap;
    private final Paint mMosaicPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Path> mPaths = new ArrayList<>();
    private final List<Float> mWidths = new ArrayList<>();
    /**
     * Brush width in view pixels.
     */
    private float mMosaicSize = 30;

    public MosaicView(Context context) {
        this(context, null);
    }

    public MosaicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMosaicPaint.setStyle(Paint.Style.STROKE);
        mMosaicPaint.setStrokeCap(Paint.Cap.ROUND);
        mMosaicPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // The mosaic layer: the picture shrunk by the block size and blown up again unfiltered.
        int block = Math.max(2, Math.max(bitmap.getWidth(), bitmap.getHeight()) / 40);
        // The block is a fortieth of the longest side, at least 2. For example, 1080 x 720 gives
        // 27, so small is 40 x 26, and the unfiltered enlargement back to 1080 x 720 makes
        // hard-edged squares.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / block),
                Math.max(1, bitmap.getHeight() / block), true);
        Bitmap mosaic = Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), false);
        mMosaicPaint.setShader(new BitmapShader(mosaic, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A new picture drops the strokes made on the old one.
        mPaths.clear();
        mWidths.clear();
        invalidate();
    }

    public void setMosaicSize(float size) {
        mMosaicSize = size;
    }

    public void undo() {
        if (!mPaths.isEmpty()) {
            mPaths.remove(mPaths.size() - 1);
            // Widths are removed together with their paths, to keep the two lists aligned.
            mWidths.remove(mWidths.size() - 1);
            invalidate();
        }
    }

    public void clear() {
        mPaths.clear();
        mWidths.clear();
        invalidate();
    }

    public boolean isMosaic() {
        return !mPaths.isEmpty();
    }

    /**
     * The full-size picture with the painted parts in mosaic.
     */
    public Bitmap getImageBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(bitmap));
        return bitmap;
    }

    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        for (int i = 0; i < mPaths.size(); i++) {
            mMosaicPaint.setStrokeWidth(mWidths.get(i));
            canvas.drawPath(mPaths.get(i), mMosaicPaint);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        canvas.save();
        // Scales picture coordinates down to the view; onTouchEvent reverses the same mapping.
        canvas.scale((float) getWidth() / mBitmap.getWidth(), (float) getHeight() / mBitmap.getHeight());
        drawPicture(canvas);
        canvas.restore();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are refused until a picture is set.
        if (mBitmap == null) return false;
        // Touch points are mapped to picture pixels by the width ratio. For example, a picture
        // 1080 wide shown at 540 gives scale 2, so the default brush of 30 is stored as 60.
        float scale = (float) mBitmap.getWidth() / getWidth();
        float x = event.getX() * scale;
        float y = event.getY() * scale;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Path path = new Path();
            path.moveTo(x, y);
            // A zero-length segment, so a tap paints a round dot.
            path.lineTo(x, y);
            mPaths.add(path);
            mWidths.add(mMosaicSize * scale);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            mPaths.get(mPaths.size() - 1).lineTo(x, y);
        }
        invalidate();
        return true;
    }
}
