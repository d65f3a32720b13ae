/*
 * Fills WordChildFragment's list1 field by finding the RecyclerView with id list1 in the inflated
 * view and casting it; ButterKnife's required lookup throws when that view is absent.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import parkour.kupao.wallpapers.R;

public class WordChildFragment_ViewBinding implements Unbinder {
    @UiThread
    public WordChildFragment_ViewBinding(WordChildFragment target, View source) {
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
