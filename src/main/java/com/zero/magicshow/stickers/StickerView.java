/*
 * View holding an ordered list of stickers, drawn first to last so later ones sit on top. One
 * sticker at a time is current. A touch down first checks the current sticker's corner icons;
 * otherwise it selects the topmost sticker under the finger, or none. Moves then either go to the
 * touched icon's handler or drag the current sticker, always rebuilding its matrix from the
 * snapshot taken at touch down. Selection changes go to the listener, and createBitmap renders the
 * stickers without any frame for export.
 */
package com.zero.magicshow.stickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zero.magicshow.R;
import com.zero.magicshow.stickers.event.EditIconEvent;
import com.zero.magicshow.stickers.event.base.StickerIconEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer of stickers over a picture. A tap selects the sticker under the finger and a drag moves
 * it. The selected one gets a frame and corner icons: delete (left top), edit (right top, text
 * only) and scale-and-rotate (right bottom). A locked view shows no frame and takes no touches.
 */
public class StickerView extends View {

    public interface OnCheckStickerListener {
        void onCheckedSticker(Sticker sticker);
    }

    private final List<Sticker> mStickers = new ArrayList<>();
    /**
     * The selected sticker, or null; it changes only through setCurrentSticker, so the listener
     * hears of every change.
     */
    private Sticker mCurrentSticker;
    private boolean mLocked;
    private OnCheckStickerListener mOnCheckStickerListener;

    private final Drawable mDeleteIcon;
    private final Drawable mEditIcon;
    private final Drawable mZoomIcon;
    private final float mIconRadius;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final StickerIconEvent mDeleteEvent = new StickerIconEvent() {
        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {
        }

        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {
        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
            // Deletion acts on lift, not press, and clears the selection, which passes null to the
            // listener.
            mStickers.remove(mCurrentSticker);
            setCurrentSticker(null);
        }
    };
    private final StickerIconEvent mEditEvent = new EditIconEvent();
    private final StickerIconEvent mZoomEvent = new StickerIconEvent() {
        @Override
        public void onActionDown(StickerView stickerView, MotionEvent event) {
        }

        /**
         * Scales and turns about the sticker's centre as the finger moves away from or around it.
         */
        @Override
        public void onActionMove(StickerView stickerView, MotionEvent event) {
            // The sticker's centre as it was at touch down, so it stays fixed while the sticker
            // scales and turns.
            float[] center = {mCurrentSticker.getWidth() / 2f, mCurrentSticker.getHeight() / 2f};
            mDownMatrix.mapPoints(center);
            // Ratio of the finger's distance from the centre now to its distance at touch down;
            // for example, 100 px and then 150 px gives 1.5.
            float scale = (float) (Math.hypot(event.getX() - center[0], event.getY() - center[1])
                    / Math.hypot(mDownX - center[0], mDownY - center[1]));
            // Angle swept around the centre since touch down; for example, moving from straight
            // right to straight below turns the sticker 90 degrees clockwise.
            float degrees = (float) Math.toDegrees(Math.atan2(event.getY() - center[1], event.getX() - center[0])
                    - Math.atan2(mDownY - center[1], mDownX - center[0]));
            // Restarting from the touch-down matrix on each move keeps the result exact instead of
            // compounding small steps.
            mCurrentSticker.getMatrix().set(mDownMatrix);
            mCurrentSticker.getMatrix().postScale(scale, scale, center[0], center[1]);
            mCurrentSticker.getMatrix().postRotate(degrees, center[0], center[1]);
        }

        @Override
        public void onActionUp(StickerView stickerView, MotionEvent event) {
        }
    };

    private StickerIconEvent mTouchedEvent;
    /**
     * Snapshot of the current sticker's matrix at touch down, the base for every drag, scale and
     * turn during that touch.
     */
    private final Matrix mDownMatrix = new Matrix();
    private float mDownX;
    private float mDownY;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDeleteIcon = ContextCompat.getDrawable(context, R.mipmap.ic_sticker_delete);
        mEditIcon = ContextCompat.getDrawable(context, R.mipmap.ic_sticker_edit);
        mZoomIcon = ContextCompat.getDrawable(context, R.mipmap.ic_sticker_zoom);
        // Icons are drawn 24dp square and hit within the same 12dp radius.
        mIconRadius = 12 * getResources().getDisplayMetrics().density;
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Adds the sticker in the middle, no larger than half the view's shorter side, and selects it.
     */
    public void addSticker(Sticker sticker) {
        // For example, an 800 x 400 sticker on a 1080 x 1920 view is scaled by 540 / 800 = 0.675
        // to 540 x 270. A 200 x 100 sticker would get 2.7, capped at 1, so stickers never grow
        // here.
        float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(sticker.getWidth(), sticker.getHeight()));
        sticker.getMatrix().postScale(scale, scale);
        // Centres the scaled box; in the example, (1080 - 540) / 2 = 270 and (1920 - 270) / 2 =
        // 825.
        sticker.getMatrix().postTranslate((getWidth() - sticker.getWidth() * scale) / 2, (getHeight() - sticker.getHeight() * scale) / 2);
        mStickers.add(sticker);
        setCurrentSticker(sticker);
    }

    public Sticker getCurrentSticker() {
        return mCurrentSticker;
    }

    private void setCurrentSticker(Sticker sticker) {
        // The listener fires only on a real change; the redraw below happens either way.
        if (mCurrentSticker != sticker) {
            mCurrentSticker = sticker;
            if (mOnCheckStickerListener != null) {
                mOnCheckStickerListener.onCheckedSticker(sticker);
            }
        }
        invalidate();
    }

    public boolean isNoneSticker() {
        return mStickers.isEmpty();
    }

    public boolean isLocked() {
        return mLocked;
    }

    public void setLocked(boolean locked) {
        mLocked = locked;
        invalidate();
    }

    public void setOnCheckStickerListener(OnCheckStickerListener listener) {
        mOnCheckStickerListener = listener;
    }

    /**
     * The stickers alone, without frame or icons, on a clear bitmap of the view's size.
     */
    public Bitmap createBitmap() {
        // The bitmap has the view's size, so the stickers land where they appear on screen.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (Sticker sticker : mStickers) {
            sticker.draw(canvas);
        }
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Sticker sticker : mStickers) {
            sticker.draw(canvas);
        }
        // A locked view, or one with no selection, shows just the stickers.
        if (mLocked || mCurrentSticker == null) {
            return;
        }
        float[] c = mCurrentSticker.getMappedCorners();
        // Four segments, from left-top to right-top, to right-bottom, to left-bottom and back,
        // using the corner order of getMappedCorners.
        canvas.drawLines(new float[]{c[0], c[1], c[2], c[3], c[2], c[3], c[6], c[7],
                c[6], c[7], c[4], c[5], c[4], c[5], c[0], c[1]}, mFramePaint);
        drawIcon(canvas, mDeleteIcon, c[0], c[1]);
        // Only text stickers get the edit icon, matching the hit test in findIconEvent.
        if (mCurrentSticker instanceof TextSticker) {
            drawIcon(canvas, mEditIcon, c[2], c[3]);
        }
        drawIcon(canvas, mZoomIcon, c[6], c[7]);
    }

    private void drawIcon(Canvas canvas, Drawable icon, float x, float y) {
        // Centres the icon on the corner.
        icon.setBounds((int) (x - mIconRadius), (int) (y - mIconRadius), (int) (x + mIconRadius), (int) (y + mIconRadius));
        icon.draw(canvas);
    }

    /**
     * The event of the selected sticker's icon at (x, y), or null.
     */
    private StickerIconEvent findIconEvent(float x, float y) {
        if (mCurrentSticker == null) {
            return null;
        }
        float[] c = mCurrentSticker.getMappedCorners();
        // Checked in this order, so where icons overlap on a tiny sticker the delete icon wins.
        if (Math.hypot(x - c[0], y - c[1]) <= mIconRadius) {
            return mDeleteEvent;
        }
        if (mCurrentSticker instanceof TextSticker && Math.hypot(x - c[2], y - c[3]) <= mIconRadius) {
            return mEditEvent;
        }
        if (Math.hypot(x - c[6], y - c[7]) <= mIconRadius) {
            return mZoomEvent;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked) {
            // Returning false lets touches pass through to the views below while locked.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mTouchedEvent = findIconEvent(mDownX, mDownY);
                if (mTouchedEvent == null) {
                    // the top-most sticker under the finger, or none
                    Sticker touched = null;
                    // Walks from the end because the last sticker is drawn on top; a miss on every
                    // sticker leaves touched null, which clears the selection.
                    for (int i = mStickers.size() - 1; i >= 0 && touched == null; i--) {
                        if (mStickers.get(i).contains(mDownX, mDownY)) {
                            touched = mStickers.get(i);
                        }
                    }
                    setCurrentSticker(touched);
                }
                if (mCurrentSticker != null) {
                    // Taken after selection, so the snapshot belongs to the sticker this touch
                    // acts on.
                    mDownMatrix.set(mCurrentSticker.getMatrix());
                }
                if (mTouchedEvent != null) {
                    mTouchedEvent.onActionDown(this, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchedEvent != null) {
                    mTouchedEvent.onActionMove(this, event);
                } else if (mCurrentSticker != null) {
                    mCurrentSticker.getMatrix().set(mDownMatrix);
                    // The offset from the touch-down point is added to the snapshot, so the
                    // sticker follows the finger without drift.
                    mCurrentSticker.getMatrix().postTranslate(event.getX() - mDownX, event.getY() - mDownY);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mTouchedEvent != null) {
                    mTouchedEvent.onActionUp(this, event);
                    // Cleared so the next touch starts with a fresh icon check.
                    mTouchedEvent = null;
                }
                invalidate();
                break;
        }
        return true;
    }
}
