/*
 * Binds the pager, the btnList button row and the flFeed ad container of an inflated PageFragment
 * layout into its fields.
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

public class PageFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup writes a non-private field of target directly. A missing id or a view of another
     * type throws, with the field name in the message. unbind leaves all three fields set.
     */
    @UiThread
    public PageFragment_ViewBinding(PageFragment target, View source) {
        /* into R.id.pager, target.pager (type QMUIViewPager) */
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
        /* into R.id.btnList, target.btnList (type RecyclerView) */
        target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
        /* into R.id.fl_feed, target.flFeed (type FrameLayout) */
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    }

    @Override
    public void unbind() {
    }
}
