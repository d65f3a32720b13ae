/*
 * Connects PixelActivity to its layout: assigns topBar, mainIv, both banner views, seekBar,
 * seekBarText and choice from the source view, and routes taps on main_iv, choice and change to
 * onClick through debouncing listeners. findRequiredView and findRequiredViewAsType throw when an
 * id is missing or the view has another type, so the layout must hold each of these ids. unbind
 * clears nothing, so the fields and listeners stay set after it is called.
 */
package com.garreza.pchart.artifact.ui.second;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import parkour.kupao.wallpapers.R;

public class PixelActivity_ViewBinding implements Unbinder {
  @UiThread
  public PixelActivity_ViewBinding(PixelActivity target, View source) {
    View view;
    target.topBar = Utils.findRequiredViewAsType(source, R.id.topBar, "field 'topBar'", QMUITopBarLayout.class);
    view = Utils.findRequiredView(source, R.id.main_iv, "field 'mainIv' and method 'onClick'");
    target.mainIv = Utils.castView(view, R.id.main_iv, "field 'mainIv'", ImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bannerView2 = Utils.findRequiredViewAsType(source, R.id.bannerView2, "field 'bannerView2'", FrameLayout.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.seekBarText = Utils.findRequiredViewAsType(source, R.id.seek_bar_text, "field 'seekBarText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choice, "field 'choice' and method 'onClick'");
    target.choice = Utils.castView(view, R.id.choice, "field 'choice'", QMUIRadiusImageView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The change button is kept in no field; it only gets a click listener.
    view = Utils.findRequiredView(source, R.id.change, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
