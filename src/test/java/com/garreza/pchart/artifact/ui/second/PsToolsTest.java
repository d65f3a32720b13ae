/*
 * Robolectric tests of the picture editing screens. Before each test a 200 by 150 checkerboard is
 * saved as a PNG. A test opens a tool with that file in the "Picture" extra and waits until the
 * tool's main view is laid out and no dialog shows. It then drives the tool with clicks or
 * synthetic touches and confirms with the top bar button. The output is read from the
 * PsSaveActivity intent the tool started or from the result it set, the file is deleted, and diff
 * compares it region by region with the input. Other tests cover failed loads, the save and
 * preview screens, and the PsActivity hub's tool list and history.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.TestServer;
import com.garreza.pchart.artifact.adapter.TypefaceAdapter;
import com.welrira.media.pickerplug.model.MediaModel;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicImageView;
import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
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
import org.robolectric.shadows.ShadowToast;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsToolsTest {

    /**
     * Picture size in pixels; a tool that keeps the size must hand back exactly W by H, which diff
     * asserts.
     */
    private static final int W = 200;
    private static final int H = 150;
    /**
     * The checkerboard built before each test, kept in memory as the reference that diff compares
     * against.
     */
    private Bitmap input;
    private String picture;

    @Before
    public void makePicture() throws Exception {
        // a grey checkerboard, so that blurring or pixelating any part of it shows, with a red
        // corner to tell which way it turned
        input = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                // Red fills the 32 by 32 top-left corner; elsewhere 8-pixel squares alternate, for
                // example (8, 0) gives 1 + 0 = 1, odd, so light grey.
                input.setPixel(x, y, x < 32 && y < 32 ? Color.RED : (x / 8 + y / 8) % 2 == 0 ? Color.DKGRAY : Color.LTGRAY);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            input.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = file.getPath();
    }

    /**
     * Opens the tool with the checkerboard and returns only once loadedView is ready, so later
     * taps and touches land on a laid-out view with the picture in place.
     */
    private <T extends Activity> T open(Class<T> screen, int loadedView) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Picture", picture);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View view = activity.findViewById(loadedView);
        loaded(view);
        return activity;
    }

    /** Waits until the view is laid out and the picture has loaded (Glide loads it on another thread). */
    private static void loaded(View view) throws Exception {
        // The dialog part also passes when no dialog was ever shown, since getLatestDialog is then
        // null.
        TestServer.idleUntil(() -> view.getWidth() > 0 && view.getHeight() > 0
                && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    private static void sure(Activity activity) throws Exception {
        // Every tool confirmed through this helper is expected to finish, and finishing is the
        // signal that its output can be read.
        activity.findViewById(R.id.top_bar_right_image).performClick();
        TestServer.idleUntil(activity::isFinishing);
    }

    /** The picture a tool handed to the save screen. */
    private static Bitmap saved(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be read
        // only once.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        return read(next.getStringExtra("Picture"));
    }

    /** The picture a tool returned as its result. */
    private static Bitmap returned(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result code is checked first, so a tool that cancelled fails here and not on a null
        // path.
        return read(shadowOf(activity).getResultIntent().getStringExtra("Picture"));
    }

    private static Bitmap read(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Deleting right after decoding keeps one test's output file from being seen by the next;
        // the decoded bitmap stays in memory.
        new File(path).delete();
        return bitmap;
    }

    /** Mean difference per colour channel between the input and out, over r of the picture. */
    private double diff(Bitmap out, Rect r) {
        // Both sizes must match the input before pixels are compared by position.
        assertEquals(W, out.getWidth());
        assertEquals(H, out.getHeight());
        long sum = 0;
        for (int x = r.left; x < r.right; x++) {
            for (int y = r.top; y < r.bottom; y++) {
                int a = input.getPixel(x, y);
                int b = out.getPixel(x, y);
                sum += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // Dividing by three channels and the area gives a mean from 0 to 255; swapping the two
        // greys everywhere would give 136, since DKGRAY and LTGRAY differ by 136 in each channel.
        return sum / (3.0 * r.width() * r.height());
    }

    /** A finger stroke across the view at height fy (a share of its height). */
    private static void stroke(View view, float fy) {
        long t = SystemClock.uptimeMillis();
        // The stroke runs almost the full width, 2 pixels in from each edge, at one fixed height.
        float y = view.getHeight() * fy;
        // Down, one move and up, with rising event times, form a single gesture ending at the far
        // side.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, view.getWidth() - 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, view.getWidth() - 2, y, 0));
    }

    @Test
    public void cropToOneToOneSavesASquare() throws Exception {
        PsCropActivity crop = open(PsCropActivity.class, R.id.crop_image);
        crop.findViewById(R.id.rb_crop2).performClick();
        sure(crop);
        Bitmap out = saved(crop);
        // The largest square in a 200 by 150 picture is 150 by 150, so the 1:1 crop must be square
        // and, within 2 pixels, as tall as the picture.
        assertEquals(out.getWidth(), out.getHeight());
        assertEquals(H, out.getHeight(), 2);
    }

    /** Opens the tool with a picture that can't be loaded, once its tip has gone. */
    private static <T extends Activity> T failed(Class<T> screen) throws Exception {
        // The path points nowhere, so the tool's load fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Picture", "/no/such/picture.png");
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        // No picture ever fills the view, so this waits only for the dialog to go and not for
        // loaded.
        settled();
        return activity;
    }

    /** Runs the app, a second of its clock at a time, until no dialog shows. */
    private static void settled() throws Exception {
        TestServer.idleUntil(() -> {
            // Each round advances the main looper's clock by a second, so tasks posted with a
            // delay also get to run.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // getLatestDialog is not null-checked here, so a dialog must have been shown.
            return !ShadowDialog.getLatestDialog().isShowing();
        });
    }

    /** Confirming with no picture leaves the tool open, with no loading left on screen. */
    private static void confirmedWithNothing(Activity activity) throws Exception {
        activity.findViewById(R.id.top_bar_right_image).performClick();
        settled();
        // Without a picture the tool must neither finish nor hand anything on.
        assertFalse(activity.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPictureThatFailsToLoadLeavesTheToolsNothingToSave() throws Exception {
        PsRotateActivity rotate = failed(PsRotateActivity.class);
        // Rotating first means the confirm is tried after an edit and not only on an untouched
        // tool.
        rotate.findViewById(R.id.qib_rotate).performClick();
        confirmedWithNothing(rotate);

        PsLightActivity light = failed(PsLightActivity.class);
        ((RecyclerView) light.findViewById(R.id.recycler_light)).findViewHolderForAdapterPosition(0).itemView.performClick();
        confirmedWithNothing(light);

        confirmedWithNothing(failed(PsVignetteActivity.class));

        PsTxtActivity txt = failed(PsTxtActivity.class);
        txt.findViewById(R.id.qib_add).performClick();
        enter("Hi");
        confirmedWithNothing(txt);

        FramePhotoActivity frame = failed(FramePhotoActivity.class);
        ((SeekBar) frame.findViewById(R.id.sb_position)).setProgress(50);
        // Moving the frame position bar with no picture must leave the picture's top padding at 0.
        assertEquals(0, frame.findViewById(R.id.fl_picture).getPaddingTop());
    }

    @Test
    public void rotateTurnsCounterClockwiseAndResetUndoes() throws Exception {
        PsRotateActivity rotate = open(PsRotateActivity.class, R.id.image_rotate);
        rotate.findViewById(R.id.qib_rotate).performClick();
        rotate.findViewById(R.id.qib_filp_h).performClick();
        sure(rotate);
        Bitmap out = saved(rotate);
        // A quarter turn swaps the sides, so the 200 by 150 input comes out 150 by 200.
        assertEquals(H, out.getWidth());
        assertEquals(W, out.getHeight());
        // turned -90 degrees and mirrored, the picture's pixel (x, y) lands at (H-1-y, W-1-x)
        int corner = out.getPixel(H - 1 - 10, W - 1 - 10);
        // Worked case: source pixel (10, 10) lies in the red corner and maps to (139, 189), so
        // that spot must be strongly red.
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 50);

        PsRotateActivity again = open(PsRotateActivity.class, R.id.image_rotate);
        again.findViewById(R.id.qib_rotate).performClick();
        // Reset undoes the rotation, so the output must match the input to within a mean of 3 per
        // channel.
        again.findViewById(R.id.qib_reset).performClick();
        sure(again);
        assertTrue(diff(saved(again), new Rect(0, 0, W, H)) < 3);
    }

    @Test
    public void filterAppliesTheTappedOneAndSavesOnlyWhenOneIsSet() throws Exception {
        PsFilterActivity unchanged = open(PsFilterActivity.class, R.id.magic_image);
        sure(unchanged);
        // Confirming with no filter set starts no save screen.
        assertNull(shadowOf(unchanged).getNextStartedActivity());

        PsFilterActivity filter = open(PsFilterActivity.class, R.id.magic_image);
        RecyclerView list = filter.findViewById(R.id.recycler_filter);
        // The test expects list position 2 to be SUNSET; the filter type may change only after the
        // click returns, hence the wait.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        MagicImageView image = filter.findViewById(R.id.magic_image);
        TestServer.idleUntil(() -> image.getFilterType() == MagicFilterType.SUNSET);
        assertEquals(MagicFilterType.SUNSET, image.getFilterType());
        sure(filter);
        assertTrue(diff(saved(filter), new Rect(0, 0, W, H)) < 1);
    }

    @Test
    public void adjustSavesOnlyAfterAValueIsMoved() throws Exception {
        PsAdjustActivity unchanged = open(PsAdjustActivity.class, R.id.magic_image);
        sure(unchanged);
        assertNull(shadowOf(unchanged).getNextStartedActivity());

        PsAdjustActivity adjust = open(PsAdjustActivity.class, R.id.magic_image);
        TextView value = adjust.findViewById(R.id.tv_adjust);
        assertEquals("0.0", value.getText().toString());
        adjust.findViewById(R.id.rb_adjust_contrast).performClick();
        // Choosing contrast changes the shown value to -50.0 before any touch on the bar.
        assertEquals("-50.0", value.getText().toString());
        View bar = adjust.findViewById(R.id.two_line_seek_bar);
        long t = SystemClock.uptimeMillis();
        // A tap in the middle of the bar, with no move, brings the shown value back to 0.0.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, bar.getWidth() / 2f, 5, 0));
        assertEquals("0.0", value.getText().toString());
        sure(adjust);
        assertTrue(diff(saved(adjust), new Rect(0, 0, W, H)) < 1);
    }

    @Test
    public void mosaicPixelatesWhereItIsPaintedAndUndoLeavesNothingToSave() throws Exception {
        PsMosaicActivity undone = open(PsMosaicActivity.class, R.id.mosaic);
        stroke(undone.findViewById(R.id.mosaic), 0.5f);
        // Undo after the only stroke leaves no change, so confirming starts no save screen.
        undone.findViewById(R.id.qib_undo).performClick();
        sure(undone);
        assertNull(shadowOf(undone).getNextStartedActivity());

        PsMosaicActivity mosaic = open(PsMosaicActivity.class, R.id.mosaic);
        stroke(mosaic.findViewById(R.id.mosaic), 0.5f);
        sure(mosaic);
        Bitmap out = saved(mosaic);
        // The stroke at half height lies at y = 75 of the 150-pixel picture, so the band from 71
        // to 79, kept clear of the stroke's ends, must be pixelated while the top 40 rows stay as
        // they were.
        assertTrue(diff(out, new Rect(10, 71, 190, 79)) > 20);
        assertTrue(diff(out, new Rect(0, 0, W, 40)) < 1);
    }

    @Test
    public void graffitiPaintsTheStrokeOverThePicture() throws Exception {
        PsGraffitiActivity graffiti = open(PsGraffitiActivity.class, R.id.graffiti);
        stroke(graffiti.findViewById(R.id.graffiti), 0.5f);
        sure(graffiti);
        Bitmap out = saved(graffiti);
        // A narrower band is checked here, rows 74 and 75 around y = 75, where the painted line
        // must show.
        assertTrue(diff(out, new Rect(10, 74, 190, 76)) > 40);
        assertTrue(diff(out, new Rect(0, 0, W, 40)) < 1);
    }

    @Test
    public void lightLaysThePickedEffectOverTheMiddleOrReturnsNothingWhenNoneIsPicked() throws Exception {
        PsLightActivity none = open(PsLightActivity.class, R.id.special_effects);
        sure(none);
        // With no effect picked the tool sets RESULT_CANCELED and hands back no picture.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

        PsLightActivity light = open(PsLightActivity.class, R.id.special_effects);
        RecyclerView list = light.findViewById(R.id.recycler_light);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        sure(light);
        Bitmap out = returned(light);
        // The 20 by 20 square around the centre (100, 75) must change, while the bottom-right
        // corner must not.
        assertTrue(diff(out, new Rect(90, 65, 110, 85)) > 20);
        assertTrue(diff(out, new Rect(180, 130, 200, 150)) < 1);
    }

    @Test
    public void blurReturnsTheBlurredPicture() throws Exception {
        PsBlurActivity blur = open(PsBlurActivity.class, R.id.blur);
        sure(blur);
        // The region starts at (32, 32) to leave out the red corner, so only the checkerboard's
        // blurring is measured.
        assertTrue(diff(returned(blur), new Rect(32, 32, W, H)) > 20);
    }

    @Test
    public void vignetteDarkensTheCornersAndKeepsTheMiddle() throws Exception {
        PsVignetteActivity vignette = open(PsVignetteActivity.class, R.id.fl_vignette);
        sure(vignette);
        Bitmap out = returned(vignette);
        // The bottom-right 20 by 20 corner must darken, while the centre stays within a mean of 3
        // per channel.
        assertTrue(diff(out, new Rect(180, 130, 200, 150)) > 20);
        assertTrue(diff(out, new Rect(90, 65, 110, 85)) < 3);
    }

    @Test
    public void saveCopiesIntoTheAppsPicturesFolderAndShareSendsTheCopy() throws Exception {
        PsSaveActivity save = open(PsSaveActivity.class, R.id.image);
        save.findViewById(R.id.qtv_save).performClick();
        TestServer.idleUntil(save::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(save).getResultCode());
        File[] copies = new File(App.getContext().getImgPath()).listFiles();
        assertEquals(1, copies.length);
        // Saving writes exactly one copy into the app's image folder, the same length in bytes as
        // the source PNG, then finishes with RESULT_OK.
        assertEquals(new File(picture).length(), copies[0].length());

        PsSaveActivity share = open(PsSaveActivity.class, R.id.image);
        share.findViewById(R.id.qtv_share).performClick();
        // Sharing starts a chooser; the ACTION_SEND intent is read from its EXTRA_INTENT.
        TestServer.idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is offered as a content URI under this FileProvider authority, not as a file
        // path.
        assertEquals("parkour.kupao.wallpapers.fileprovider", uri.getAuthority());
        // Sharing writes its own copy as well, making two files in the folder, and leaves the
        // screen open.
        assertEquals(2, new File(App.getContext().getImgPath()).listFiles().length);
        assertFalse(share.isFinishing());
    }

    @Test
    public void previewShowsThePictureAndSharesIt() throws Exception {
        PreviewImgActivity preview = open(PreviewImgActivity.class, R.id.photo_view);
        TestServer.idleUntil(() -> ((ImageView) preview.findViewById(R.id.photo_view)).getDrawable() != null);
        preview.findViewById(R.id.top_bar_right_text).performClick();
        // No wait is needed here, because the share intent is expected to be started as soon as
        // the button is clicked.
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }

    /**
     * Unlike saved, this leaves the file in place, because the hub's history entries are compared
     * by these paths.
     */
    private static String launchedPicture(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next.getStringExtra("Picture");
    }

    /** Runs the tool the hub launched on the picture from and hands its result back to the hub. */
    private static String edit(PsActivity hub, String from, int tool, Class<? extends Activity> screen,
            int loadedView) throws Exception {
        RecyclerView list = hub.findViewById(R.id.recycler_ps);
        // Each tool's button is the qib_item inside the list cell at that tool's position.
        list.findViewHolderForAdapterPosition(tool).itemView.findViewById(R.id.qib_item).performClick();
        // The hub starts tools for a result, and the tool screen is built by hand from that exact
        // intent.
        Intent launched = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(from, launched.getStringExtra("Picture"));
        Activity activity = Robolectric.buildActivity(screen, launched).setup().get();
        loaded(activity.findViewById(loadedView));
        sure(activity);
        // Passing the tool's result back to the hub adds the returned picture as the next history
        // entry; the returned path lets a later edit check it starts from there.
        shadowOf(hub).receiveResult(launched, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return shadowOf(activity).getResultIntent().getStringExtra("Picture");
    }

    @Test
    public void hubOpensEachToolAndStepsThroughItsHistory() throws Exception {
        PsActivity hub = open(PsActivity.class, R.id.image_update);
        RecyclerView list = hub.findViewById(R.id.recycler_ps);
        // Order of the tools in the hub's list, matched position by position.
        Class<?>[] tools = {PsCropActivity.class, PsRotateActivity.class, PsFilterActivity.class, PsLightActivity.class,
                PsTxtActivity.class, PsStickerActivity.class, PsMosaicActivity.class, PsGraffitiActivity.class,
                PsAdjustActivity.class, PsBlurActivity.class, PsVignetteActivity.class};
        for (int i = 0; i < tools.length; i++) {
            int position = i;
            // Cells past the visible ones are bound only after scrolling, so the test scrolls and
            // waits for each holder.
            list.scrollToPosition(i);
            TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.qib_item).performClick();
            Intent next = shadowOf(hub).getNextStartedActivityForResult().intent;
            assertEquals(tools[i].getName(), next.getComponent().getClassName());
            assertEquals(picture, next.getStringExtra("Picture"));
        }

        // holding "contrast" shows the original instead of the edit
        View contrast = hub.findViewById(R.id.qib_contrast);
        long t = SystemClock.uptimeMillis();
        contrast.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.image_original).getVisibility());
        assertEquals(View.GONE, hub.findViewById(R.id.image_update).getVisibility());
        contrast.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.image_update).getVisibility());

        // In this test qib_redo steps back through the history and qib_undo steps forward.
        View back = hub.findViewById(R.id.qib_redo);
        View forward = hub.findViewById(R.id.qib_undo);
        View save = hub.findViewById(R.id.top_bar_right_image);
        // Tool 9 is blur and tool 10 is vignette, so the history becomes 0 the picture, 1 blurred,
        // 2 the vignette of the blurred one.
        String blurred = edit(hub, picture, 9, PsBlurActivity.class, R.id.blur);
        edit(hub, blurred, 10, PsVignetteActivity.class, R.id.fl_vignette);
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());
        // Two steps back reach entry 0, where back is disabled and save hands on the original
        // picture.
        back.performClick();
        back.performClick();
        assertFalse(back.isEnabled());
        save.performClick();
        assertEquals(picture, launchedPicture(hub, PsSaveActivity.class));
        // One step forward reaches entry 1, the blurred picture.
        forward.performClick();
        save.performClick();
        assertEquals(blurred, launchedPicture(hub, PsSaveActivity.class));

        // an edit made on entry 1 replaces the entries after it
        String again = edit(hub, blurred, 10, PsVignetteActivity.class, R.id.fl_vignette);
        // The new entry 2 is the last one, so forward is disabled again.
        assertFalse(forward.isEnabled());
        back.performClick();
        save.performClick();
        assertEquals(blurred, launchedPicture(hub, PsSaveActivity.class));
        forward.performClick();
        save.performClick();
        // Forward now leads to the new vignette, not the one it replaced.
        assertEquals(again, launchedPicture(hub, PsSaveActivity.class));
        assertFalse(forward.isEnabled());
    }

    /** Types text into the latest dialog and taps its "sure". */
    private static Dialog enter(String text) {
        // The text dialog must be the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_txt)).setText(text);
        dialog.findViewById(R.id.tv_sure).performClick();
        return dialog;
    }

    /** A finger drag on the view from (x, y) by (dx, dy). */
    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void textAddsAStickerInThePickedFontAndColourAndItsEditIconChangesIt() throws Exception {
        PsTxtActivity txt = open(PsTxtActivity.class, R.id.sticker);
        RecyclerView fonts = txt.findViewById(R.id.recycler_typeface);
        TestServer.idleUntil(() -> fonts.findViewHolderForAdapterPosition(1) != null);
        fonts.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Font 1 is chosen first; rb_txt2 brings up the colour picker, which must have a width
        // before it can take a touch.
        txt.findViewById(R.id.rb_txt2).performClick();
        View picker = txt.findViewById(R.id.color_picker);
        TestServer.idleUntil(() -> picker.getWidth() > 0);
        // A tap with no movement at x = 0 picks the colour at the picker's left end; the final
        // check expects it to tint the picture red.
        drag(picker, 0, 5, 0, 0);

        txt.findViewById(R.id.qib_add).performClick();
        Dialog add = enter("");
        // An empty entry is refused with a toast and the dialog stays open; editing later refuses
        // with a slightly different toast.
        assertEquals("请输入文字！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        enter("Hi");
        assertFalse(add.isShowing());
        StickerView stickers = txt.findViewById(R.id.sticker);
        TextSticker text = (TextSticker) stickers.getCurrentSticker();
        // The new sticker becomes the current one and carries the typeface of the tapped font
        // item.
        assertEquals(((TypefaceAdapter) fonts.getAdapter()).getItem(1), text.getTypeface());
        // Mapped corners are view coordinates in x, y pairs; [2], [3] is the right top, and [6],
        // [7] is used below as the bottom right.
        float[] corners = text.getMappedCorners();

        // the edit icon at the right top corner opens the text again
        drag(stickers, corners[2], corners[3], 0, 0);
        Dialog edit = enter("");
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        enter("Hi!");
        assertEquals("Hi!", text.getText());
        // Longer text widens the sticker, so its right top corner moves further right.
        assertTrue(text.getMappedCorners()[2] > corners[2]);

        float[] c = text.getMappedCorners();
        // Converts the sticker's view rectangle to picture pixels by scaling with W over the view
        // width and H over the view height; for a 400-pixel-wide view, x = 120 maps to 60.
        Rect where = new Rect(Math.round(c[0] * W / stickers.getWidth()), Math.round(c[1] * H / stickers.getHeight()),
                Math.round(c[6] * W / stickers.getWidth()), Math.round(c[7] * H / stickers.getHeight()));
        sure(txt);
        Bitmap out = saved(txt);
        // Everything left of the text must stay unchanged.
        assertTrue(diff(out, new Rect(0, 0, where.left, H)) < 1);
        // the grey picture turns red where the text lies
        int red = 0;
        for (int x = where.left; x < where.right; x++) {
            for (int y = where.top; y < where.bottom; y++) {
                int p = out.getPixel(x, y);
                red += Color.red(p) - Color.green(p);
            }
        }
        // Grey has equal red and green, so a mean of red minus green above 8 over the text's box
        // shows a red tint.
        assertTrue(red / (where.width() * where.height()) > 8);
    }

    @Test
    public void stickersFromTheListAndAPickedFileAreMergedWhereTheyLie() throws Exception {
        PsStickerActivity none = open(PsStickerActivity.class, R.id.sticker);
        sure(none);
        // With no sticker added, confirming starts no save screen.
        assertNull(shadowOf(none).getNextStartedActivity());

        PsStickerActivity screen = open(PsStickerActivity.class, R.id.sticker);
        StickerView stickers = screen.findViewById(R.id.sticker);
        // The drags below start here, so each new sticker must appear at the view's centre.
        float cx = stickers.getWidth() / 2f;
        float cy = stickers.getHeight() / 2f;
        RecyclerView types = screen.findViewById(R.id.recycler_sticker_type);
        RecyclerView list = screen.findViewById(R.id.recycler_sticker);
        types.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestServer.idleUntil(() -> list.findViewHolderForAdapterPosition(3) != null);
        // beyond the first three, a sticker comes after the video ad
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestServer.idleUntil(() -> !stickers.isNoneSticker());
        // Moves the list sticker left by a quarter of the width, to about x = 50 in the picture.
        drag(stickers, cx, cy, -cx / 2, 0);

        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap blue = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            blue.eraseColor(Color.BLUE);
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(R.id.local).performClick();
        // The local button starts a picker for a result; the test answers it directly with one
        // MediaModel under the key the screen reads.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        MediaModel picked = new MediaModel();
        picked.setPath(file.getPath());
        ArrayList<MediaModel> data = new ArrayList<>();
        data.add(picked);
        shadowOf(screen).receiveResult(pick, 4096, new Intent().putParcelableArrayListExtra("MediaPickerData", data));
        // The picked blue sticker also appears at the centre and is moved right, to about x = 150.
        drag(stickers, cx, cy, cx / 2, 0);

        sure(screen);
        Bitmap out = saved(screen);
        // Both stickers must have changed the picture around x = 50 and x = 150 at y = 75, while
        // the centre between them stays untouched.
        assertTrue(diff(out, new Rect(45, 70, 55, 80)) > 20);
        assertTrue(diff(out, new Rect(145, 70, 155, 80)) > 20);
        assertTrue(diff(out, new Rect(95, 70, 105, 80)) < 1);
    }
}
