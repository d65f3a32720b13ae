/*
 * Looks up PrivacyActivity's webView and topBar by id in the given root view and assigns them to
 * its fields.
 */
package com.garreza.pchart.artifact.common;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  @UiThread
  public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
  }

  /**
   * Nothing is released here, so the bound fields keep their views after unbinding.
   */
  @Override
  public void unbind() {
  }
}
