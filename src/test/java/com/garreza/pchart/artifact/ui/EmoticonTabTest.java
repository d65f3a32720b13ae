/*
 * Checks the two emoticon tabs, both of which page their content through a ViewPager of child
 * fragments. page looks a child up by the tag the ViewPager fragment adapter assigns,
 * android:switcher:<pager id>:<position>, so it returns null for a page not yet created. tap
 * scrolls so the row has a view holder, clicks it, then runs the looper for a second. That lets
 * the list swap, toast or page change land before the next assertion.
 */
package com.garreza.pchart.artifact.ui;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import parkour.kupao.wallpapers.R;

@RunWith(RobolectricTestRunner.class)
public class EmoticonTabTest {

    private static FragmentActivity host(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    private static RecyclerView list(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id);
    }

    private static BaseQuickAdapter<?, ?> rows(Fragment fragment, int id) {
        return (BaseQuickAdapter<?, ?>) list(fragment, id).getAdapter();
    }

    /**
     * Scrolling first is needed because findViewHolderForAdapterPosition returns null for rows
     * that are not laid out.
     */
    private static void tap(Fragment fragment, int id, int position) {
        list(fragment, id).scrollToPosition(position);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        list(fragment, id).findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Reads the text of the first item in the current primary clip, which a tapped emoticon is
     * expected to have put there.
     */
    private static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static Fragment page(Fragment parent, int position) {
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void eachMoodListsItsEmoticonsAndATapCopiesOne() {
        PageFragment tab = new PageFragment();
        FragmentActivity activity = host(tab);
        Fragment moods = page(tab, 0);
        assertEquals(Arrays.asList("(^_^)", "(^o^)", "(*^▽^*)", "(≧▽≦)", "o(^▽^)o", "ヽ(^。^)ノ"),
                rows(moods, R.id.rv).getData());

        // Tapping each of the eight mood buttons must leave six emoticons on screen. The set only
        // grows when a first item is new, so a size of 8 means every mood starts with a different
        // emoticon.
        Set<Object> firsts = new HashSet<>();
        for (int i = 0; i < 8; i++) {
            tap(moods, R.id.btnList, i);
            assertEquals(6, rows(moods, R.id.rv).getItemCount());
            firsts.add(rows(moods, R.id.rv).getItem(0));
        }
        assertEquals(8, firsts.size());

        // Row 2, not row 0, is tapped and compared with the clipboard, so the copy must take the
        // tapped row's own item.
        tap(moods, R.id.rv, 2);
        assertEquals(rows(moods, R.id.rv).getItem(2), clipboard(activity));
        assertEquals("复制成功~", ShadowToast.getTextOfLatestToast());

        // The outer PageFragment has its own btnList. Tapping its position 1 must move the pager,
        // and the second page must then exist and be visible.
        tap(tab, R.id.btnList, 1);
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.VISIBLE, page(tab, 1).requireView().getVisibility());
    }

    @Test
    public void wordPagesFollowTheirMoodButtons() {
        WordFragment tab = new WordFragment();
        FragmentActivity activity = host(tab);
        // Eight mood buttons here too, and page 0 opens on the same first emoticon as the first
        // mood.
        assertEquals(8, rows(tab, R.id.btnList).getItemCount());
        assertEquals("(^_^)", rows(page(tab, 0), R.id.list1).getItem(0));

        // Tapping mood 2 selects pager page 2. Row 1 of that page is then tapped, and its text
        // must land on the clipboard.
        tap(tab, R.id.btnList, 2);
        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        Fragment surprised = page(tab, 2);
        assertEquals("(⊙_⊙)", rows(surprised, R.id.list1).getItem(0));
        tap(surprised, R.id.list1, 1);
        assertEquals("(°o°)", clipboard(activity));
    }
}
