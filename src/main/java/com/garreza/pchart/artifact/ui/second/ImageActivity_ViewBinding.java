/*
 * Fills ImageActivity's grid, top bar and first banner container from views found by id under the
 * given root, and clears them in unbind so the activity no longer refers to these views.
 */
package com.garreza.pchart.artifact.ui.second;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class ImageActivity_ViewBinding implements Unbinder {
    private ImageActivity target;

    @UiThread
    public ImageActivity_ViewBinding(ImageActivity target, View source) {
        this.target = target;
        // The lookup fails if an id is missing or the view is not of the expected type, so the
        // layout must contain all three views.
        target.rv1 = Utils.findRequiredViewAsType(source, R.id.rv1, "field 'rv1'", RecyclerView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        ImageActivity target = this.target;
        // Because target is cleared first, a second unbind skips clearing the fields.
        this.target = null;
        if (target != null) {
            target.rv1 = null;
            target.topBar = null;
            target.bannerView = null;
        }
    }
}
