/*
 * Covers the home wallpaper screens: ImageFragment's two rows, collecting into favourites, the
 * more and search lists, every ImageActivity type, and the category and meme pages with banners.
 * Rows are read through each RecyclerView's BaseQuickAdapter as DataModel items, so titles, ids
 * and states are checked directly. A row collected on one host shows up in a favourites fragment
 * on another host and is read back through SQLdm.queryDataCollect. Pages that fill asynchronously
 * are awaited with TestServer.idleUntil; the rest need only a simulated second of the main looper.
 */
package com.garreza.pchart.artifact.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garreza.pchart.artifact.TestServer;
import com.garreza.pchart.artifact.model.DataModel;
import com.garreza.pchart.artifact.ui.second.ImageActivity;
import com.garreza.pchart.artifact.ui.second.SearchActivity;
import com.garreza.pchart.artifact.util.SQLdm;
import com.youth.banner.Banner;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cc.shinichi.library.view.ImagePreviewActivity;
import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    @SuppressWarnings("unchecked")
    private static BaseQuickAdapter<DataModel, ?> rows(android.app.Activity activity, int id) {
        return (BaseQuickAdapter<DataModel, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    /**
     * A childId of 0 clicks the whole row, any other id clicks that view inside the row, such as
     * collect. The row must already be laid out, or its view holder is null.
     */
    private static void tap(android.app.Activity activity, int listId, int position, int childId) {
        RecyclerView list = activity.findViewById(listId);
        android.view.View item = list.findViewHolderForAdapterPosition(position).itemView;
        (childId == 0 ? item : item.findViewById(childId)).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void homeShowsBothRowsAndPreviewsAWallpaper() {
        FragmentActivity activity = host(new ImageFragment());
        // The top list rv1 holds 30 items, and the two lists start from different categories, each
        // at item 31.
        assertEquals(30, rows(activity, R.id.rv1).getItemCount());
        assertEquals("美女 31", rows(activity, R.id.rv1).getItem(0).getTitle());
        assertEquals("风景 31", rows(activity, R.id.rv).getItem(0).getTitle());

        tap(activity, R.id.rv1, 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the image as a file URL into the app's bundled assets, passed under
        // ImagePreviewActivity.EXTRA_IMAGE.
        assertEquals("file:///android_asset/wp/meinv.png", preview.getStringExtra(ImagePreviewActivity.EXTRA_IMAGE));
    }

    @Test
    public void collectMovesARowIntoFavouritesAndBack() {
        FragmentActivity activity = host(new ImageFragment());
        // The id is read before tapping so the favourites page can be matched by id rather than by
        // position.
        int id = rows(activity, R.id.rv).getItem(2).getId();
        tap(activity, R.id.rv, 2, R.id.collect);
        // State 1 marks the row at position 2 as collected.
        assertEquals(1, rows(activity, R.id.rv).getItem(2).getState());

        // A fresh PageChildTwoFragment on its own host reads the collection and lists just the one
        // collected row. Tapping collect there removes it, leaving the stored query empty.
        FragmentActivity favourites = host(new PageChildTwoFragment());
        assertEquals(1, rows(favourites, R.id.rv).getItemCount());
        assertEquals(id, rows(favourites, R.id.rv).getItem(0).getId());
        tap(favourites, R.id.rv, 0, R.id.collect);
        assertTrue(SQLdm.queryDataCollect().isEmpty());
    }

    @Test
    public void moreAndSearchOpenTheirLists() throws Exception {
        FragmentActivity activity = host(new ImageFragment());
        activity.findViewById(R.id.qib_more2).performClick();
        ShadowLooper.idleMainLooper();
        Intent more = shadowOf(activity).getNextStartedActivity();
        // The intent captured from the fragment is replayed to build the next screen, so this also
        // checks the extras the fragment puts on it.
        ImageActivity list = Robolectric.buildActivity(ImageActivity.class, more).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(90, rows(list, R.id.rv1).getItemCount());
        assertEquals("风景 101", rows(list, R.id.rv1).getItem(0).getTitle());

        // With an empty keyword the click only toasts and starts nothing, so the next queue read
        // below gets the search intent.
        activity.findViewById(R.id.qib_search).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("未输入关键词", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.search)).setText("美女");
        activity.findViewById(R.id.qib_search).performClick();
        ShadowLooper.idleMainLooper();
        Intent search = shadowOf(activity).getNextStartedActivity();
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(60, rows(results, R.id.rv1).getItemCount());
        assertEquals("美女 121", rows(results, R.id.rv1).getItem(0).getTitle());
    }

    @Test
    public void everyImageListTypeHasItsRows() {
        // Parallel arrays indexed by type - 1. For example, type 1 expects 90 rows starting at 美女
        // 101, and type 5 expects 40 rows starting at 搞笑 1.
        String[] first = {"美女 101", "风景 101", "明星 101", "体育 41", "搞笑 1", "机甲 21"};
        int[] counts = {90, 90, 60, 60, 40, 60};
        for (int type = 1; type <= 6; type++) {
            // A new caller per type keeps that caller's queue down to the one intent startJump
            // records.
            FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            ImageActivity.startJump(caller, type);
            ImageActivity list = Robolectric.buildActivity(ImageActivity.class,
                    shadowOf(caller).getNextStartedActivity()).setup().get();
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            assertEquals(counts[type - 1], rows(list, R.id.rv1).getItemCount());
            assertEquals(first[type - 1], rows(list, R.id.rv1).getItem(0).getTitle());
        }
    }

    @Test
    public void categoryAndMemePagesShowTheirBannersAndRows() throws Exception {
        for (Fragment fragment : new Fragment[]{new TabFragment(), new MemeFragment()}) {
            FragmentActivity activity = host(fragment);
            // Both pages must carry a banner of five real items.
            assertEquals(5, ((Banner<?, ?>) activity.findViewById(R.id.banner)).getRealCount());
            // list1 exists only once the page's inner content has been created and filled. The
            // wait therefore accepts the view being absent or empty until then.
            TestServer.idleUntil(() -> {
                RecyclerView page = activity.findViewById(R.id.list1);
                return page != null && page.getAdapter().getItemCount() > 0;
            });
            assertEquals(fragment instanceof TabFragment ? "动漫 31" : "美女 101",
                    rows(activity, R.id.list1).getItem(0).getTitle());
        }
    }
}
