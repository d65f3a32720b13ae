/*
 * Exercises the cut-out screen on a known picture that is red on its left half and blue on its
 * right. It hands the picture over through a static field, sends touch strokes to the matting
 * view, and reads the single PNG the screen saves. One test moves a preset rectangle and checks
 * the crop size and where the colours fall inside it. The other covers an empty save, back
 * dropping a drawn path, undo and redo, and a free triangle cut to its bounding box. Expected
 * pixels are derived from the picture filling the view's width.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.TestServer;
import com.garreza.pchart.artifact.util.ThisUtils;
import com.zero.magicshow.matting.MattingView;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MattingActivityTest {
    private File imgDir;
    private MattingActivity activity;
    private View mattingView;

    @Before
    public void setUp() {
        // The folder is emptied first so that savedPng can expect exactly one file.
        imgDir = new File(App.getContext().getImgPath());
        for (File file : imgDir.listFiles()) {
            file.delete();
        }
        // the picture the edit tab hands over: 200x80, left half red, right half blue
        Bitmap picture = Bitmap.createBitmap(200, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        Canvas canvas = new Canvas(picture);
        canvas.clipRect(100, 0, 200, 80);
        canvas.drawColor(Color.BLUE);
        // The screen takes its picture from this static field instead of from the intent, so it
        // must be set before the activity is built.
        ThisUtils.mPictureBitmap = picture;
        activity = Robolectric.buildActivity(MattingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MattingActivity.class)).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // Type 0 starts the free path
        mattingView = activity.findViewById(R.id.matting_view);
    }

    /** One finger from the first point through the others, lifted at the last. */
    private void stroke(float... xy) {
        // The coordinates come as x, y pairs. Moves are stamped 10 ms per array index after the
        // down, and the up comes 100 ms after it at the last pair.
        long down = SystemClock.uptimeMillis();
        mattingView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            mattingView.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        mattingView.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        // the frame a device draws next (Robolectric draws none); the shape tool places its frame there
        mattingView.draw(new Canvas(Bitmap.createBitmap(mattingView.getWidth(), mattingView.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private void clickSure() {
        activity.findViewById(R.id.top_bar_right_image).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The PNG the cut-out screen saved once it has finished. */
    private Bitmap savedPng() throws InterruptedException {
        // The save finishing the screen is the signal that the PNG is written.
        TestServer.idleUntil(() -> activity.isFinishing());
        File[] files = imgDir.listFiles();
        assertEquals(1, files.length);
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    private void choose(int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_picture_matting);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aRectangleMovedOverPartOfThePictureIsSavedOnWhite() throws Exception {
        choose(2); // matting_model01: a 4:3 rectangle two thirds of the view wide, centred
        int w = mattingView.getWidth(), h = mattingView.getHeight();
        ((MattingView) mattingView).getMattingImage(); // a cut where it lies first leaves no trace
        // The drag starts at the rectangle's centre and moves it 40 px left.
        stroke(w / 2f, h / 2f, w / 2f - 40, h / 2f);
        assertTrue(activity.findViewById(R.id.qib_undo).isEnabled());

        clickSure();
        Bitmap png = savedPng();
        // The PNG is the rectangle's size. It is 2w/3 wide and, at 4:3, 2w/3 * 3/4 = w/2 high.
        // With w = 1080 that gives 720x540, and the middle below comes to 360 + 40 = 400.
        assertEquals(w * 2 / 3f, png.getWidth(), 1);
        assertEquals(w / 2f, png.getHeight(), 1);
        // the picture fills the view's width; its middle (red to blue) lies 40 px right of the
        // rectangle's, its top and bottom w / 20 inside the rectangle's
        int middle = Math.round(w / 3f + 40);
        assertEquals(Color.RED, png.getPixel(middle - 5, png.getHeight() / 2));
        assertEquals(Color.BLUE, png.getPixel(middle + 5, png.getHeight() / 2));
        // The 200x80 picture scaled to width w is 0.4w high, and the rectangle is 0.5w high.
        // Centred, the picture's top therefore lies (0.5w - 0.4w) / 2 = w/20 below the rectangle's
        // top, which puts white just above that line and picture just below it.
        assertEquals(Color.WHITE, png.getPixel(middle, w / 20 - 3));
        assertEquals(Color.BLUE, png.getPixel(middle + 5, w / 20 + 3));
    }

    @Test
    public void aFreePathKeepsItsAreaOnWhiteAndBackOrNothingDrawnSavesNothing() throws Exception {
        int w = mattingView.getWidth(), h = mattingView.getHeight();
        // The triangle drawn from here spans 120 x 100 px. Its left edge is 60 px left of the
        // view's centre, where red meets blue, so the colour boundary falls at x = 60 in the saved
        // PNG.
        float x = w / 2f - 60, y = h / 2f - 50;
        clickSure();
        assertTrue(ShadowDialog.getLatestDialog().isShowing()); // 请先绘制抠图区域
        assertFalse(activity.isFinishing());

        // back drops a drawn path and its tool instead of leaving
        stroke(x, y, x + 120, y, x, y + 100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertFalse(activity.findViewById(R.id.qib_undo).isEnabled());

        choose(1);
        // The back press above removed the tool, so a tool is chosen again before drawing.
        stroke(x, y, x + 120, y, x, y + 100); // a right triangle over both halves
        activity.findViewById(R.id.qib_undo).performClick();
        assertFalse(activity.findViewById(R.id.qib_undo).isEnabled());
        activity.findViewById(R.id.qib_redo).performClick();
        assertTrue(activity.findViewById(R.id.qib_undo).isEnabled());
        // Undo and redo only change the path, so nothing is written until sure is pressed.
        assertEquals(0, imgDir.listFiles().length);

        clickSure();
        Bitmap png = savedPng();
        // The PNG is the path's bounding box, 120 x 100.
        assertEquals(120, png.getWidth());
        assertEquals(100, png.getHeight());
        assertEquals(Color.RED, png.getPixel(10, 10));
        assertEquals(Color.BLUE, png.getPixel(70, 10));
        // The hypotenuse runs from (120, 0) to (0, 100), so at x = 110 it is at y ≈ 8.3. The point
        // (110, 90) lies outside the triangle and is white, while (10, 10) is red and (70, 10) is
        // blue inside it.
        assertEquals(Color.WHITE, png.getPixel(110, 90));
    }
}
