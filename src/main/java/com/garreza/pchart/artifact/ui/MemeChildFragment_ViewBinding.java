/*
 * Binds the page's list1 grid by id, throwing if the layout lacks it; unbind releases nothing.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import parkour.kupao.wallpapers.R;

public class MemeChildFragment_ViewBinding implements Unbinder {
    @UiThread
    public MemeChildFragment_ViewBinding(MemeChildFragment target, View source) {
        target.list1 = Utils.findRequiredViewAsType(source, R.id.list1, "field 'list1'", RecyclerView.class);
    }

    public void unbind() {
    }
}
