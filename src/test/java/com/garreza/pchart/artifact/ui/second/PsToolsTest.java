package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.TestServer;
import com.zero.magicshow.core.filter.utils.MagicFilterType;
import com.zero.magicshow.core.widget.MagicImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PsToolsTest {

    private static final int W = 200;
    private static final int H = 150;
    private Bitmap input;
    private String picture;

    @Before
    public void makePicture() throws Exception {
        // a grey checkerboard, so that blurring or pixelating any part of it shows, with a red
        // corner to tell which way it turned
        input = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < W; x++) {
            for (int y = 0; y < H; y++) {
                input.setPixel(x, y, x < 32 && y < 32 ? Color.RED : (x / 8 + y / 8) % 2 == 0 ? Color.DKGRAY : Color.LTGRAY);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            input.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        picture = file.getPath();
    }

    private <T extends Activity> T open(Class<T> screen, int loadedView) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("Picture", picture);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        View view = activity.findViewById(loadedView);
        TestServer.idleUntil(() -> view.getWidth() > 0 && view.getHeight() > 0);
        return activity;
    }

    private static void sure(Activity activity) throws Exception {
        activity.findViewById(R.id.top_bar_right_image).performClick();
        TestServer.idleUntil(activity::isFinishing);
    }

    /** The picture a tool handed to the save screen. */
    private static Bitmap saved(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), next.getComponent().getClassName());
        return read(next.getStringExtra("Picture"));
    }

    /** The picture a tool returned as its result. */
    private static Bitmap returned(Activity activity) {
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return read(shadowOf(activity).getResultIntent().getStringExtra("Picture"));
    }

    private static Bitmap read(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        new File(path).delete();
        return bitmap;
    }

    /** Mean difference per colour channel between the input and out, over r of the picture. */
    private double diff(Bitmap out, Rect r) {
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
        return sum / (3.0 * r.width() * r.height());
    }

    /** A finger stroke across the view at height fy (a share of its height). */
    private static void stroke(View view, float fy) {
        long t = SystemClock.uptimeMillis();
        float y = view.getHeight() * fy;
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
        assertEquals(out.getWidth(), out.getHeight());
        assertEquals(H, out.getHeight(), 2);
    }

    @Test
    public void rotateTurnsCounterClockwiseAndResetUndoes() throws Exception {
        PsRotateActivity rotate = open(PsRotateActivity.class, R.id.image_rotate);
        rotate.findViewById(R.id.qib_rotate).performClick();
        rotate.findViewById(R.id.qib_filp_h).performClick();
        sure(rotate);
        Bitmap out = saved(rotate);
        assertEquals(H, out.getWidth());
        assertEquals(W, out.getHeight());
        // turned -90 degrees and mirrored, the picture's pixel (x, y) lands at (H-1-y, W-1-x)
        int corner = out.getPixel(H - 1 - 10, W - 1 - 10);
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 50);

        PsRotateActivity again = open(PsRotateActivity.class, R.id.image_rotate);
        again.findViewById(R.id.qib_rotate).performClick();
        again.findViewById(R.id.qib_reset).performClick();
        sure(again);
        assertTrue(diff(saved(again), new Rect(0, 0, W, H)) < 3);
    }

    @Test
    public void filterAppliesTheTappedOneAndSavesOnlyWhenOneIsSet() throws Exception {
        PsFilterActivity unchanged = open(PsFilterActivity.class, R.id.magic_image);
        sure(unchanged);
        assertNull(shadowOf(unchanged).getNextStartedActivity());

        PsFilterActivity filter = open(PsFilterActivity.class, R.id.magic_image);
        RecyclerView list = filter.findViewById(R.id.recycler_filter);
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
        assertEquals("-50.0", value.getText().toString());
        View bar = adjust.findViewById(R.id.two_line_seek_bar);
        long t = SystemClock.uptimeMillis();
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
        undone.findViewById(R.id.qib_undo).performClick();
        sure(undone);
        assertNull(shadowOf(undone).getNextStartedActivity());

        PsMosaicActivity mosaic = open(PsMosaicActivity.class, R.id.mosaic);
        stroke(mosaic.findViewById(R.id.mosaic), 0.5f);
        sure(mosaic);
        Bitmap out = saved(mosaic);
        assertTrue(diff(out, new Rect(10, 71, 190, 79)) > 20);
        assertTrue(diff(out, new Rect(0, 0, W, 40)) < 1);
    }

    @Test
    public void graffitiPaintsTheStrokeOverThePicture() throws Exception {
        PsGraffitiActivity graffiti = open(PsGraffitiActivity.class, R.id.graffiti);
        stroke(graffiti.findViewById(R.id.graffiti), 0.5f);
        sure(graffiti);
        Bitmap out = saved(graffiti);
        assertTrue(diff(out, new Rect(10, 74, 190, 76)) > 40);
        assertTrue(diff(out, new Rect(0, 0, W, 40)) < 1);
    }

    @Test
    public void lightLaysThePickedEffectOverTheMiddleOrReturnsNothingWhenNoneIsPicked() throws Exception {
        PsLightActivity none = open(PsLightActivity.class, R.id.special_effects);
        sure(none);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(none).getResultCode());

        PsLightActivity light = open(PsLightActivity.class, R.id.special_effects);
        RecyclerView list = light.findViewById(R.id.recycler_light);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        sure(light);
        Bitmap out = returned(light);
        assertTrue(diff(out, new Rect(90, 65, 110, 85)) > 20);
        assertTrue(diff(out, new Rect(180, 130, 200, 150)) < 1);
    }

    @Test
    public void blurReturnsTheBlurredPicture() throws Exception {
        PsBlurActivity blur = open(PsBlurActivity.class, R.id.blur);
        sure(blur);
        assertTrue(diff(returned(blur), new Rect(32, 32, W, H)) > 20);
    }

    @Test
    public void vignetteDarkensTheCornersAndKeepsTheMiddle() throws Exception {
        PsVignetteActivity vignette = open(PsVignetteActivity.class, R.id.fl_vignette);
        sure(vignette);
        Bitmap out = returned(vignette);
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
        assertEquals(new File(picture).length(), copies[0].length());

        PsSaveActivity share = open(PsSaveActivity.class, R.id.image);
        share.findViewById(R.id.qtv_share).performClick();
        TestServer.idleUntil(() -> shadowOf(share).peekNextStartedActivity() != null);
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("parkour.kupao.wallpapers.fileprovider", uri.getAuthority());
        assertEquals(2, new File(App.getContext().getImgPath()).listFiles().length);
        assertFalse(share.isFinishing());
    }

    @Test
    public void previewShowsThePictureAndSharesIt() throws Exception {
        PreviewImgActivity preview = open(PreviewImgActivity.class, R.id.photo_view);
        TestServer.idleUntil(() -> ((ImageView) preview.findViewById(R.id.photo_view)).getDrawable() != null);
        preview.findViewById(R.id.top_bar_right_text).performClick();
        Intent send = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
    }
}
