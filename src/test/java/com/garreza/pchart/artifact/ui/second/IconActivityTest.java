/*
 * Opens the icon list screen once for each of type extras 1 and 2, and checks that the top bar's
 * title follows the type and that the list holds nine images.
 */
package com.garreza.pchart.artifact.ui.second;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class IconActivityTest {

    @Test
    public void listsTheImagesOfTypesOneAndTwo() {
        String[] titles = {"更多动漫", "更多机甲"};
        for (int type = 1; type <= 2; type++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconActivity.class).putExtra("type", type);
            IconActivity activity = Robolectric.buildActivity(IconActivity.class, intent).setup().get();
            // Idling one second lets delayed list loading finish before the adapter count is read.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(titles[type - 1], ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTopBar().getTitle());
            assertEquals(9, ((RecyclerView) activity.findViewById(R.id.rv1)).getAdapter().getItemCount());
        }
    }
}
