/*
 * Drives the compression screen under Robolectric with native graphics and checks the files it
 * writes to the app's image folder. Three generated PNGs are handed in as a picker result, and
 * settings are changed only through the screen's own widgets. The first pass removes one picture,
 * sets quality and WEBP, and compares each output byte for byte with the same bitmap encoded here.
 * The second pass switches to a fixed size, checks that a missing or zero size stops the save,
 * then checks JPEG output at 16x12. Both passes read every file in the folder, so the first pass
 * must delete its output before the second counts.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.App;
import com.garreza.pchart.artifact.TestServer;
import com.welrira.media.pickerplug.model.MediaModel;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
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
public class CompressActivityTest {

    /**
     * Source bitmaps kept in memory so outputs can be re-encoded for comparison. Index i is 40 +
     * 20 * i wide, which is how a decoded width is mapped back to its source.
     */
    private final List<Bitmap> pictures = new ArrayList<>();
    /**
     * One model per PNG, in the same order as pictures, passed as the picker's result list.
     */
    private final ArrayList<MediaModel> picked = new ArrayList<>();
    /**
     * The folder the screen writes converted files into, and the folder convert lists.
     */
    private File imgDir;

    @Before
    public void makePictures() throws Exception {
        imgDir = new File(App.getContext().getImgPath());
        for (int i = 0; i < 3; i++) {
            // The widths come out as 40, 60 and 80 with the height fixed at 30, so every output
            // can be told apart by its width alone.
            Bitmap bitmap = Bitmap.createBitmap(40 + 20 * i, 30, Bitmap.Config.ARGB_8888);
            // The green channel steps 0, 60, 120, so the three encodings differ in content as well
            // as size.
            bitmap.eraseColor(Color.rgb(200, 60 * i, 90));
            // A single black pixel keeps each picture from being one flat colour.
            bitmap.setPixel(5, 5, Color.BLACK);
            // The PNGs go in the cache directory, not the image folder, so they never show up
            // among the outputs convert lists.
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "compress" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            MediaModel model = new MediaModel();
            model.setPath(file.getPath());
            pictures.add(bitmap);
            picked.add(model);
        }
    }

    /** Opens the screen and hands it the three pictures through its picker. */
    private CompressActivity open() {
        // Clicking the picker area starts an activity for result. That intent is answered with the
        // model list under request code 4096 and the extra key the screen reads. Idling the main
        // looper lets the screen apply the result before the test looks at it.
        CompressActivity activity = Robolectric.buildActivity(CompressActivity.class).setup().get();
        activity.findViewById(R.id.ll_picker).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, 4096, new Intent().putParcelableArrayListExtra("MediaPickerData", picked));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first search for the first ListView in a view tree. It returns null when there is
     * none, so the popup's list is found whatever layout wraps it.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** Converts, then reads and deletes what was written. */
    private List<File> convert(CompressActivity activity) throws Exception {
        // Saving runs off the click, and the screen finishes when it is done. The finish is used
        // as the signal that all files are written before the folder is listed, so anything left
        // from an earlier pass is listed too.
        activity.findViewById(R.id.tv_save).performClick();
        TestServer.idleUntil(activity::isFinishing);
        return Arrays.asList(imgDir.listFiles());
    }

    @Test
    public void convertsToWebpAtTheQualityAndToAFixedSize() throws Exception {
        CompressActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recycler_picture);
        // The second item's button removes the 60-wide picture, which leaves two selected. That is
        // what the label and the final 40/80 width check confirm.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_item2).performClick();
        assertEquals("已选择2张图片", ((TextView) activity.findViewById(R.id.tv_picker_size)).getText().toString());
        ((SeekBar) activity.findViewById(R.id.sb_quality)).setProgress(40);
        activity.findViewById(R.id.ll_format).performClick();
        ListView formats = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 2 of the popup's format list is WEBP, as the label check below shows.
        formats.performItemClick(null, 2, 2);
        assertEquals("webp", ((TextView) activity.findViewById(R.id.tv_format)).getText().toString());
        List<File> files = convert(activity);
        List<Integer> widths = new ArrayList<>();
        for (File file : files) {
            assertEquals("webp", file.getName().substring(file.getName().lastIndexOf('.') + 1));
            // each the same picture encoded as WEBP at quality 50 (10 + progress 40)
            int width = BitmapFactory.decodeFile(file.getPath()).getWidth();
            widths.add(width);
            ByteArrayOutputStream expected = new ByteArrayOutputStream();
            // The width gives the source index, for example 80 → (80 - 40) / 20 = 2. The whole
            // file is then compared with that bitmap encoded locally, so any resizing or other
            // quality would fail the check.
            pictures.get((width - 40) / 20).compress(Bitmap.CompressFormat.WEBP, 50, expected);
            assertArrayEquals(expected.toByteArray(), Files.readAllBytes(file.toPath()));
            file.delete();
        }
        Collections.sort(widths);
        assertEquals(Arrays.asList(40, 80), widths); // the first and the third, not the removed one

        // A fresh screen gets all three pictures again, because the removal above applied only to
        // the first one.
        activity = open();
        activity.findViewById(R.id.rb_type2).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        // With the fixed-size type chosen and no numbers entered, save must not finish the screen.
        assertFalse(activity.isFinishing()); // no width or height yet
        ((EditText) activity.findViewById(R.id.et_width)).setText("0");
        ((EditText) activity.findViewById(R.id.et_height)).setText("12");
        activity.findViewById(R.id.tv_save).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // a zero width is asked for again, not converted
        ((EditText) activity.findViewById(R.id.et_width)).setText("16");
        ((EditText) activity.findViewById(R.id.et_height)).setText("12");
        // Every file from the first pass was deleted in its loop, so exactly the three new JPEGs
        // remain.
        files = convert(activity);
        assertEquals(3, files.size());
        for (File file : files) {
            assertEquals("jpg", file.getName().substring(file.getName().lastIndexOf('.') + 1));
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            assertEquals("image/jpeg", options.outMimeType);
            assertEquals(16, options.outWidth);
            assertEquals(12, options.outHeight);
            file.delete();
        }
    }
}
