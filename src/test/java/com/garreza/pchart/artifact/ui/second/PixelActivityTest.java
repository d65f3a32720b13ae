/*
 * Robolectric test of PixelActivity, the screen that pixelates the picture named by its "path"
 * extra. It runs three cases in order. With no picture, converting does nothing. With an
 * undecodable file, a toast appears and the loading dialog is gone. With a real picture, each
 * output pixel must equal the input sampled at its block's centre. Confirming from the top bar
 * must then start PsSaveActivity with a decodable file under its "Picture" extra.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.TestServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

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
public class PixelActivityTest {

    /**
     * Points the given intent at PixelActivity (setClass changes and returns that same intent) and
     * runs the activity through create, start and resume, so its views exist and are laid out
     * before the test touches them.
     */
    private static PixelActivity open(Intent intent) {
        return Robolectric.buildActivity(PixelActivity.class, intent.setClass(RuntimeEnvironment.getApplication(), PixelActivity.class)).setup().get();
    }

    private static void click(PixelActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the main-thread work the click queued before the next assertion; work done
        // elsewhere still needs TestServer.idleUntil.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void turnsAPictureIntoBlocksOfTheChosenSize() throws Exception {
        // converting before a picture is chosen does nothing
        PixelActivity empty = open(new Intent());
        click(empty, R.id.change);
        // With no "path" extra there is nothing to convert, so the screen must stay open.
        assertFalse(empty.isFinishing());

        // a file that is no picture: the conversion fails, says so and lets go of the screen
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.png");
        Files.write(broken.toPath(), "no picture".getBytes());
        click(open(new Intent().putExtra("path", broken.getPath())), R.id.change);
        TestServer.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("转换失败", ShadowToast.getTextOfLatestToast());
        // getLatestDialog is read without a null check, so this relies on the conversion having
        // shown a dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // every pixel a different colour, so that each block shows
        Bitmap input = Bitmap.createBitmap(45, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 45; x++) {
            for (int y = 0; y < 30; y++) {
                // Red steps by 5 across 45 columns (0 to 220) and green by 8 down 30 rows (0 to
                // 232), both within 0 to 255, so no two pixels share a colour.
                input.setPixel(x, y, Color.rgb(x * 5, y * 8, 100));
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pixel.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            input.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PixelActivity activity = open(new Intent().putExtra("path", file.getPath()));
        ((SeekBar) activity.findViewById(R.id.seek_bar)).setProgress(15);
        // At progress 15 the test expects 15-pixel blocks, so the 45 by 30 picture becomes 3 by 2
        // blocks.
        click(activity, R.id.change);
        ImageView result = activity.findViewById(R.id.main_iv);
        // The result is drawn only once the conversion ends, so the test waits for a drawable
        // instead of idling the looper once.
        TestServer.idleUntil(() -> result.getDrawable() != null);

        // The converted PNG is looked for in the app's temporary cache folder under the input's
        // file name, and is deleted after decoding so it does not linger into later tests.
        File png = new File(App.getContext().getCacheTempPath(), file.getName());
        Bitmap blocks = BitmapFactory.decodeFile(png.getPath());
        png.delete();
        for (int x = 0; x < 45; x++) {
            for (int y = 0; y < 30; y++) {
                // Worked case: for x = 22 and y = 29, x / 15 * 15 + 7 = 22 and y / 15 * 15 + 7 =
                // 22, so that output pixel must equal input pixel (22, 22).
                assertEquals(input.getPixel(x / 15 * 15 + 7, y / 15 * 15 + 7), blocks.getPixel(x, y));
            }
        }

        activity.findViewById(R.id.top_bar_right_image).performClick();
        // Confirming need not finish at once, so the test waits for the screen to finish before
        // reading the intent it started.
        TestServer.idleUntil(activity::isFinishing);
        Intent save = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsSaveActivity.class.getName(), save.getComponent().getClassName());
        // The saved copy's path travels in the "Picture" extra; it must decode, and it is deleted
        // afterwards.
        File jpg = new File(save.getStringExtra("Picture"));
        assertNotNull(BitmapFactory.decodeFile(jpg.getPath()));
        jpg.delete();
    }
}
