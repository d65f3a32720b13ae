/*
 * Binds the rv grid and the btnList tag list of an inflated PageChildOneFragment layout into its
 * fields.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import parkour.kupao.wallpapers.R;

public class PageChildOneFragment_ViewBinding implements Unbinder {
    /**
     * Both ids must be present and hold RecyclerView views, or the lookup throws. unbind leaves
     * both fields set.
     */
    @UiThread
    public PageChildOneFragment_ViewBinding(PageChildOneFragment target, View source) {
        /* into R.id.rv, target.rv (type RecyclerView) */
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
        /* into R.id.btnList, target.btnList (type RecyclerView) */
        target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
