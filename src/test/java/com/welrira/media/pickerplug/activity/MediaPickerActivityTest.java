/*
 * Robolectric tests of MediaPickerActivity driven through its result contract. Before each test
 * three small images are written to the public Pictures folder with rising modification times. A
 * provider is registered under the MediaStore authority. openPicker launches the contract from a
 * plain caller activity, builds the picker from the intent that launch started, and waits until
 * the grid shows every image. Tests then tap cells and pass the picker's result back to the
 * caller, whose callback stores it in results.
 */
package com.welrira.media.pickerplug.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.TestServer;
import com.welrira.media.pickerplug.R;
import com.welrira.media.pickerplug.model.MediaPickerParameter;
import com.welrira.media.pickerplug.model.MediaPickerPreviewParameter;
import com.welrira.media.pickerplug.result.MediaPickerResult;
import com.welrira.media.pickerplug.result.contract.MediaPickerContract;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class MediaPickerActivityTest {

    private final List<String> paths = new ArrayList<>();
    private final List<MediaPickerResult> results = new ArrayList<>();
    private AppCompatActivity caller;
    private Intent pickerIntent;
    private RecyclerView list;

    @Before
    public void putImagesInThePicturesFolder() throws Exception {
        // Registers a provider under the MediaStore authority so that queries against it resolve
        // in the test environment.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        for (String name : new String[] {"a.jpg", "b.png", "c.png"}) {
            File file = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each file is one second newer than the one before, and add(0, ...) puts it first, so
            // paths ends as c.png, b.png, a.png, newest first, the order the tests expect the grid
            // to show.
            file.setLastModified(1_700_000_000_000L + paths.size() * 1000L);
            paths.add(0, file.getPath());
        }
    }

    private MediaPickerActivity openPicker(MediaPickerParameter parameter) throws Exception {
        // A bare AppCompatActivity is the caller; registering the contract on its result registry
        // routes the eventual result into results.
        caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        caller.getActivityResultRegistry().register("picker", new MediaPickerContract(), results::add)
                .launch(parameter);
        // Launching only records the started intent, so the picker is built by hand from it, and
        // pickerIntent is kept to match the result to this launch later.
        pickerIntent = shadowOf(caller).getNextStartedActivityForResult().intent;
        MediaPickerActivity picker = Robolectric.buildActivity(MediaPickerActivity.class, pickerIntent).setup().get();
        list = picker.findViewById(R.id.mediaPicker_recycler);
        // Waits until the grid has bound one child per image, so every cell the tests tap exists.
        TestServer.idleUntil(() -> list.getChildCount() == paths.size());
        return picker;
    }

    private View cell(int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals text exactly;
     * contentEquals works with any CharSequence, including styled text.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getLatestDialog is used without a null check, so a dialog must already have been shown.
     */
    private static boolean tipShows(String text) {
        return ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void listsTheFolderAndReturnsTheTwoPicked() throws Exception {
        MediaPickerActivity picker = openPicker(new MediaPickerParameter().image().max(2).requestCode(5));
        View sure = picker.findViewById(R.id.mediaPicker_topBar_sure);
        sure.performClick();
        // Confirming with nothing picked shows the minimum-count tip and keeps the picker open.
        assertTrue(tipShows("最少1张图片"));
        assertFalse(picker.isFinishing());

        cell(0, R.id.mediaPicker_num_oval).performClick();
        cell(2, R.id.mediaPicker_num_oval).performClick();
        cell(1, R.id.mediaPicker_num_oval).performClick();
        // With max 2, the third tap, on cell 1, is refused with the maximum-count tip: cell 2
        // keeps its order number 2 and cell 1 stays unnumbered.
        assertTrue(tipShows("最多2张图片"));
        assertEquals("2", ((TextView) cell(2, R.id.mediaPicker_num_oval)).getText().toString());
        assertEquals("", ((TextView) cell(1, R.id.mediaPicker_num_oval)).getText().toString());

        sure.performClick();
        assertTrue(picker.isFinishing());
        shadowOf(caller).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(5, results.get(0).getRequestCode());
        // The request code set in the parameter comes back with the result, and the paths come in
        // the order picked, cell 0 then cell 2.
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), results.get(0).getPathData());
    }

    @Test
    public void previewOpensTheTappedImage() throws Exception {
        MediaPickerActivity picker = openPicker(new MediaPickerParameter().image());
        cell(1, R.id.mediaPicker_cover).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        assertEquals(PreviewImageActivity.class.getName(), intent.getComponent().getClassName());
        // The preview screen receives its options as a parcelable under this key, holding the
        // tapped image's path.
        MediaPickerPreviewParameter preview = intent.getParcelableExtra("MediaPickerPreviewOptions");
        assertEquals(paths.get(1), preview.getPath());
        PreviewImageActivity screen = Robolectric.buildActivity(PreviewImageActivity.class, intent).setup().get();
        screen.findViewById(R.id.mediaPicker_photo_view).performClick();
        // Tapping the photo closes the preview.
        assertTrue(screen.isFinishing());
    }
}
