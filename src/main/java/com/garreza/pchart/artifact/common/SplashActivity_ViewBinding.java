/*
 * Looks up the splash ad container by id in the given root view and stores it in
 * SplashActivity.mSplashContainer.
 */
package com.garreza.pchart.artifact.common;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import parkour.kupao.wallpapers.R;

public class SplashActivity_ViewBinding implements Unbinder {
  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
  }

  /**
   * Unbinding leaves the container field set.
   */
  @Override
  public void unbind() {
  }
}
