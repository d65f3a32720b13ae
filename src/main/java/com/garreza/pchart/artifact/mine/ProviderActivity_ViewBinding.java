/*
 * Butter Knife binder that sets ProviderActivity's four view fields from source by id and type. It
 * binds no click listeners, because the activity attaches its search and back handlers itself in
 * init.
 */
package com.garreza.pchart.artifact.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class ProviderActivity_ViewBinding implements Unbinder {
  @UiThread
  public ProviderActivity_ViewBinding(ProviderActivity target, View source) {
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
    target.search = Utils.findRequiredViewAsType(source, R.id.search, "field 'search'", EditText.class);
    target.qibSearch = Utils.findRequiredViewAsType(source, R.id.qib_search, "field 'qibSearch'", QMUIAlphaImageButton.class);
  }

  /**
   * Releases nothing; the four fields keep their views after unbind.
   */
  @Override
  @CallSuper
  public void unbind() {}
}
