/*
 * Walks the edit tab fragment hosted in a bare FragmentActivity: the article list and its category
 * buttons, the jigsaw entry and six picture tools. Each tool first opens the media picker for a
 * result. The test hands back a one-item picker result and then expects that tool's own screen,
 * usually carrying the picked path as the Picture extra. Started intents are read in order from
 * the host's queue, so every click is paired with exactly one read.
 */
package com.garreza.pchart.artifact.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garreza.pchart.artifact.model.ArticleModel;
import com.garreza.pchart.artifact.ui.second.DetailActivity;
import com.garreza.pchart.artifact.ui.second.FrameActivity;
import com.garreza.pchart.artifact.ui.second.JigsawModelActivity;
import com.garreza.pchart.artifact.ui.second.MattingActivity;
import com.garreza.pchart.artifact.ui.second.PsActivity;
import com.garreza.pchart.artifact.ui.second.PsCropActivity;
import com.garreza.pchart.artifact.ui.second.PsFilterActivity;
import com.garreza.pchart.artifact.ui.second.PsMosaicActivity;
import com.welrira.media.pickerplug.activity.MediaPickerActivity;
import com.welrira.media.pickerplug.model.MediaModel;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class EditTabTest {

    @Test
    public void articlesAndEachFeatureReachTheirScreens() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EditFragment()).commitNow();
        // Runs the main looper for a simulated second so that layout and posted adapter work
        // finish before view holders are looked up.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        RecyclerView articles = activity.findViewById(R.id.rv);
        @SuppressWarnings("unchecked")
        BaseQuickAdapter<ArticleModel, ?> adapter = (BaseQuickAdapter<ArticleModel, ?>) articles.getAdapter();
        assertEquals(ArticleModel.getData().get(0).title, adapter.getItem(0).title);
        ((RecyclerView) activity.findViewById(R.id.btnList)).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ArticleModel.getData2().get(0).title, adapter.getItem(0).title);
        articles.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        // The article travels as a Serializable extra named model. Its title after the round trip
        // must match the tapped row.
        assertEquals(ArticleModel.getData2().get(0).title, ((ArticleModel) detail.getSerializableExtra("model")).title);

        activity.findViewById(R.id.qib3).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(JigsawModelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // buttons and screens are parallel arrays: the tool at index i must open screens[i] once
        // the picker returns.
        int[] buttons = {R.id.qib1, R.id.qib2, R.id.qib4, R.id.qib5, R.id.qib6, R.id.qib_mat};
        Class<?>[] screens = {PsActivity.class, PsFilterActivity.class, FrameActivity.class, PsCropActivity.class,
                PsMosaicActivity.class, MattingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            ShadowLooper.idleMainLooper();
            // Every tool first starts the picker for a result, not its own screen.
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(MediaPickerActivity.class.getName(), picker.getComponent().getClassName());
            MediaModel picked = new MediaModel();
            picked.setPath("/sdcard/Pictures/picked.png");
            ArrayList<MediaModel> data = new ArrayList<>();
            data.add(picked);
            // The picker result goes back under request code 4096, with the picked items as a
            // parcelable list under MediaPickerData, which is the form this test expects the
            // fragment to read.
            shadowOf(activity).receiveResult(picker, 4096, new Intent().putParcelableArrayListExtra("MediaPickerData", data));
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The matting screen is checked only for its class, not for a Picture extra.
            if (screens[i] != MattingActivity.class) {
                assertEquals("/sdcard/Pictures/picked.png", opened.getStringExtra("Picture"));
            }
        }
    }
}
