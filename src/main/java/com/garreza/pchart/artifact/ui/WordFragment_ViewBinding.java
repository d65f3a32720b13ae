/*
 * Fills WordFragment's btnList, pager and flFeed fields by looking up the ids btnList, pager and
 * fl_feed in the inflated view and casting each view to its field type. Each lookup is required
 * and throws when its view is absent.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;

import parkour.kupao.wallpapers.R;

public class WordFragment_ViewBinding implements Unbinder {
    @UiThread
    public WordFragment_ViewBinding(WordFragment target, View source) {
        target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
