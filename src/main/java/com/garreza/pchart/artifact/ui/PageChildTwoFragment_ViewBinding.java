/*
 * Binds the rv grid of an inflated PageChildTwoFragment layout into its field.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import parkour.kupao.wallpapers.R;

public class PageChildTwoFragment_ViewBinding implements Unbinder {
    /**
     * Throws if rv is missing or isn't a RecyclerView; unbind leaves the field set.
     */
    @UiThread
    public PageChildTwoFragment_ViewBinding(PageChildTwoFragment target, View source) {
        /* into R.id.rv, target.rv (type RecyclerView) */
        target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
