/*
 * Assigns DetailActivity's top bar and web view fields from views found by id under the given root
 * view, and nulls them again in unbind.
 */
package com.garreza.pchart.artifact.ui.second;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garreza.pchart.artifact.view.ProgressWebView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    @UiThread
    public DetailActivity_ViewBinding(DetailActivity target, View source) {
        this.target = target;
        // The lookup fails if the id is absent from the layout or the view is of another type.
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", ProgressWebView.class);
    }

    @Override
    public void unbind() {
        DetailActivity target = this.target;
        // Clearing target first makes a second unbind call do nothing.
        this.target = null;
        if (target != null) {
            target.topBar = null;
            target.webView = null;
        }
    }
}
