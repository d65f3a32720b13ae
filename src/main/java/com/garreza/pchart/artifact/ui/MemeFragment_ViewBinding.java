/*
 * Wires five views of an inflated MemeFragment layout into the fragment's fields: a button list, a
 * pager, a feed container, a banner and its indicator. The constructor does all the work in one
 * pass, so every field is set as soon as it returns.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIViewPager;
import com.youth.banner.Banner;
import com.youth.banner.indicator.DrawableIndicator;

import parkour.kupao.wallpapers.R;

public class MemeFragment_ViewBinding implements Unbinder {
    /**
     * Each lookup writes straight into a field of target, so those fields can't be private. A
     * missing id or a view of another type makes the lookup throw, so the layout must hold all
     * five views with these types.
     */
    @UiThread
    public MemeFragment_ViewBinding(MemeFragment target, View source) {
        /* into R.id.btnList, target.btnList (type RecyclerView) */
        target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
        /* into R.id.pager, target.pager (type QMUIViewPager) */
        target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", QMUIViewPager.class);
        /* into R.id.fl_feed, target.flFeed (type FrameLayout) */
        target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
        /* into R.id.banner, target.banner (type Banner) */
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        /* into R.id.indicator, target.indicator (type DrawableIndicator) */
        target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", DrawableIndicator.class);
    }

    /**
     * Releases nothing: target keeps all five view references after this call.
     */
    @Override
    public void unbind() {
    }
}
