/*
 * Walks the collage flow from template choice to the saved picture. It registers a content
 * provider for the MediaStore authority and puts two quartered pictures in the public Pictures
 * folder, where the picker finds them. The template screen's result goes to the collage screen,
 * and every save is caught as the intent to the save screen and decoded. Colours are compared with
 * tolerances because scaling blends pixels, and each edit is compared against the previous save,
 * so the order of the edits matters.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.TestServer;
import com.garreza.spell.puzzleplug.PuzzleUtils;
import com.welrira.media.pickerplug.activity.MediaPickerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;
import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JigsawActivityTest {
    /**
     * The collage background colour the saves show along the cut and the edges before it is
     * changed.
     */
    private static final int TEAL = Color.rgb(0, 125, 125);

    @Before
    public void putTwoPicturesInThePicturesFolder() throws Exception {
        // The picker reads its pictures through this provider, so it must be registered before the
        // picker activity is built.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        // one picture in shades of red, one in shades of blue, each quarter another shade, so that
        // turning or flipping a picture shows
        picture(new File(dir, "red.png"), Color.rgb(250, 0, 0), Color.rgb(250, 120, 0), Color.rgb(130, 0, 0), Color.rgb(250, 0, 120));
        picture(new File(dir, "blue.png"), Color.rgb(0, 0, 250), Color.rgb(0, 120, 250), Color.rgb(0, 0, 130), Color.rgb(120, 0, 250));
    }

    /**
     * Fills a 100x100 bitmap from four colours by quarter. The index is x / 50 + y / 50 * 2, so
     * (20, 20) → 0 top left, (70, 20) → 1 top right, (20, 70) → 2 bottom left and (70, 70) → 3
     * bottom right.
     */
    private static void picture(File file, int... quarters) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 100; x++) {
            for (int y = 0; y < 100; y++) {
                bitmap.setPixel(x, y, quarters[x / 50 + y / 50 * 2]);
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * True only when the latest dialog is showing and some view in it holds the given text. It
     * assumes a dialog has already been shown.
     */
    private static boolean tipShows(String text) {
        Dialog tip = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        tip.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return tip.isShowing() && !found.isEmpty();
    }

    /**
     * Down, move and up along one row. With equal from and to x it acts as a tap, which is how
     * pieces and colours are selected.
     */
    private static void drag(View view, float fromX, float toX, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    /** Saves through the ✓ button and reads back the picture handed to the save screen. */
    private static Bitmap save(Activity jigsaw) throws Exception {
        // The save is done off the click, so the test waits for the next started activity. The
        // picture path from the extra is decoded and the file deleted, leaving nothing behind
        // between saves.
        jigsaw.findViewById(R.id.top_bar_right_image).performClick();
        TestServer.idleUntil(() -> shadowOf(jigsaw).peekNextStartedActivity() != null);
        Intent next = shadowOf(jigsaw).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        File file = new File(next.getStringExtra("Picture"));
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
        file.delete();
        return bitmap;
    }

    /**
     * Sum of absolute RGB differences under 60. For example, 250,0,0 against 240,10,5 gives 10 +
     * 10 + 5 = 25, which counts as near.
     */
    private static boolean near(int expected, int pixel) {
        return Math.abs(Color.red(expected) - Color.red(pixel)) + Math.abs(Color.green(expected) - Color.green(pixel))
                + Math.abs(Color.blue(expected) - Color.blue(pixel)) < 60;
    }

    /** Mean difference per channel of two saves over a share of their width (all the height). */
    private static double diff(Bitmap a, Bitmap b, float from, float to) {
        long sum = 0;
        int n = 0;
        // Samples every second column from the from share to the to share of the width, and every
        // second row. The result is the mean difference per channel, with n counting samples, and
        // both bitmaps must be at least as large as a.
        for (int x = (int) (a.getWidth() * from); x < a.getWidth() * to; x += 2) {
            for (int y = 0; y < a.getHeight(); y += 2, n++) {
                int p = a.getPixel(x, y), q = b.getPixel(x, y);
                sum += Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q));
            }
        }
        return sum / (3.0 * n);
    }

    @Test
    public void twoPicturesInATwoPieceTemplateAreEditedAndSaved() throws Exception {
        JigsawModelActivity models = Robolectric.buildActivity(JigsawModelActivity.class).setup().get();
        RecyclerView list = models.findViewById(R.id.recycler_jigsaw);
        TestServer.idleUntil(() -> list.getChildCount() > 0);
        // The template list shows one item per layout the puzzle library provides.
        assertEquals(PuzzleUtils.getAllPuzzleLayouts().size(), list.getAdapter().getItemCount());
        View next = models.findViewById(R.id.top_bar_right_text);
        // Going on with no template chosen only shows a tip.
        next.performClick();
        assertTrue(tipShows("请先选择模板"));

        // 1 one-piece and 2 straight two-piece templates come first; then the slanted two-piece ones,
        // the first a slanted line from top to bottom
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        next.performClick();
        // The picker is built from the intent the template screen started for result. Its result
        // code and intent are passed back by hand, because Robolectric does not forward them
        // between activities.
        Intent pick = shadowOf(models).getNextStartedActivityForResult().intent;
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pick).setup().get();
        RecyclerView pictures = picker.findViewById(R.id.mediaPicker_recycler);
        TestServer.idleUntil(() -> pictures.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            pictures.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.mediaPicker_num_oval).performClick();
        }
        picker.findViewById(R.id.mediaPicker_topBar_sure).performClick();
        shadowOf(models).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(models.isFinishing());

        // The collage screen is opened with the intent the template screen started after it
        // received the pictures.
        Intent open = shadowOf(models).getNextStartedActivity();
        assertEquals(0, open.getIntExtra("Type", -1));
        assertEquals(2, open.getIntExtra("PieceSize", -1));
        JigsawActivity jigsaw = Robolectric.buildActivity(JigsawActivity.class, open).setup().get();
        View puzzle = jigsaw.findViewById(R.id.puzzle_view);
        // Saving before the pictures have loaded would capture an empty collage.
        TestServer.idleUntil(() -> !tipShows("正在加载图片..."));
        Bitmap out = save(jigsaw);
        int w = out.getWidth(), h = out.getHeight();
        // each picture in its area (the top left quarter of one on the left, the top right one of
        // the other on the right), the background colour along the cut and round the edge
        int left = out.getPixel(w / 8, h / 4), right = out.getPixel(w * 7 / 8, h / 4);
        assertTrue(near(Color.rgb(250, 0, 0), left) && near(Color.rgb(0, 120, 250), right)
                || near(Color.rgb(0, 0, 250), left) && near(Color.rgb(250, 120, 0), right));
        // The centre lies on the cut between the pieces, and x = 1 lies on the outer edge. Both
        // show the background before any edit.
        assertTrue(near(TEAL, out.getPixel(w / 2, h / 2)) && near(TEAL, out.getPixel(1, h / 2)));

        // turning and flipping change only the selected (left) piece; each needs one selected
        jigsaw.findViewById(R.id.qtv_puzzle2).performClick();
        assertTrue(tipShows("请先选中要旋转的图片"));
        for (int tool : new int[] {R.id.qtv_puzzle2, R.id.qtv_puzzle3, R.id.qtv_puzzle4}) {
            // A tap a quarter of the way into the left half, at mid height, selects the left piece
            // before each tool is used.
            drag(puzzle, w / 8f, w / 8f, h / 2f);
            jigsaw.findViewById(tool).performClick();
            Bitmap edited = save(jigsaw);
            // Each tool is compared with the save before it. The left 30% must change by more than
            // 30 per channel, while the right 30% stays within 2, so only the selected piece
            // moved.
            assertTrue(diff(out, edited, 0, 0.3f) > 30);
            assertTrue(diff(out, edited, 0.7f, 1) < 2);
            out = edited;
        }

        // wider lines show more of the background between and round the pictures
        View bar = jigsaw.findViewById(R.id.degree_seek_bar);
        jigsaw.findViewById(R.id.qtv_puzzle5).performClick();
        // Dragging the seek bar 80 px left of its centre is expected to widen the lines. The pixel
        // 8 px in from the left edge turns to the background only after that.
        drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f - 80, 10);
        Bitmap lined = save(jigsaw);
        assertTrue(near(TEAL, lined.getPixel(8, h / 2)) && !near(TEAL, out.getPixel(8, h / 2)));

        // rounder corners show it in the corners
        jigsaw.findViewById(R.id.qtv_puzzle6).performClick();
        // The same seek bar now drives corner rounding, and the larger drag exposes the background
        // at (16, 16).
        drag(bar, bar.getWidth() / 2f, bar.getWidth() / 2f - 240, 10);
        out = save(jigsaw);
        assertTrue(near(TEAL, out.getPixel(16, 16)) && !near(TEAL, lined.getPixel(16, 16)));

        // the background colour: the left end of the colour list is black
        jigsaw.findViewById(R.id.qtv_puzzle7).performClick();
        ShadowLooper.idleMainLooper();
        View colours = jigsaw.findViewById(R.id.color_list);
        // A tap at the list's left end picks its first colour, which the corner and centre checks
        // expect to be black.
        drag(colours, 0, 0, 5);
        out = save(jigsaw);
        assertTrue(near(Color.BLACK, out.getPixel(16, 16)) && near(Color.BLACK, out.getPixel(out.getWidth() / 2, out.getHeight() / 2)));
    }
}
