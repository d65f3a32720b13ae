/*
 * Runs the camera screen with native graphics so a captured picture can be decoded. The test picks
 * the 1:1 size from a popup, turns on the countdown, picks filter 2, takes a photo, and checks
 * that the editor gets a file the size of the preview. It then reopens the screen to show that all
 * three choices were stored in the sp_camear preferences. They must also be restored into the
 * layout ratio, the countdown label and the filter list.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.garreza.pchart.artifact.adapter.CameraFilterAdapter;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraActivityTest {

    private static CameraActivity open() {
        // Camera permission is granted before the activity is built, so its setup already sees
        // camera access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Depth-first search that returns the first RecyclerView under a view, or null. The size
     * popup's list is not reachable by id from the activity, so it is found by type.
     */
    private static RecyclerView listIn(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void takesAPhotoIntoTheEditorAndKeepsTheChoices() {
        CameraActivity activity = open();
        activity.findViewById(R.id.qib_size).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView sizes = listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        sizes.getChildAt(2).performClick(); // 1:1
        // One click on the countdown button is expected to set three seconds, which the stored
        // value and the label confirm later.
        activity.findViewById(R.id.qib_count_down).performClick();
        activity.findViewById(R.id.qib_filter).performClick();
        ShadowLooper.idleMainLooper();
        RecyclerView filters = activity.findViewById(R.id.recycler_camera_filter);
        // Child 2 of the filter list picks filter 2. Choosing a filter also hides the check mark
        // on the original entry.
        filters.getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.qib_take_photo).performClick();
        // Four simulated seconds pass the countdown, so the photo is saved and the editor started
        // before the queue is read.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS); // the three-second countdown
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PsActivity.class.getName(), editor.getComponent().getClassName());
        File photo = new File(editor.getStringExtra("Picture"));
        Bitmap bitmap = BitmapFactory.decodeFile(photo.getPath());
        // Deleted right after decoding so no picture is left in storage between runs.
        photo.delete();
        View preview = activity.findViewById(R.id.fl_camera);
        // The saved photo matches the preview frame's size in pixels, so the chosen ratio shapes
        // the saved picture.
        assertEquals(preview.getWidth(), bitmap.getWidth());
        assertEquals(preview.getHeight(), bitmap.getHeight());

        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("sp_camear", 0);
        assertEquals(3, sp.getInt("camera_size", 0));
        assertEquals(3, sp.getInt("camera_count_down", 0));
        assertEquals(2, sp.getInt("camera_filter", -1));
        // A second instance has only the stored preferences to go on. Its layout ratio, countdown
        // label, hidden original check and filter check position show the choices were restored.
        CameraActivity again = open();
        assertEquals("1:1", ((ConstraintLayout.LayoutParams) again.findViewById(R.id.fl_camera_container).getLayoutParams()).dimensionRatio);
        assertEquals("3", ((TextView) again.findViewById(R.id.count_down)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.qiv2_filter_original_check).getVisibility());
        assertEquals(2, ((CameraFilterAdapter) ((RecyclerView) again.findViewById(R.id.recycler_camera_filter)).getAdapter()).getBaseCheckPosition());
    }
}
