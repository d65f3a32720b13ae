/*
 * Binds EditFragment's views by ID. It looks up the feed container and both RecyclerViews into the
 * fragment's fields. Each of the seven tool buttons gets a debouncing click listener that forwards
 * to target.onClick, where the clicked view's ID selects the tool. The findRequired helpers fail
 * if an ID is absent from source or has the wrong type, and the description string names the field
 * or method in that error. The constructor must run before init uses flFeed, btnList or rv.
 */
package com.garreza.pchart.artifact.ui;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import parkour.kupao.wallpapers.R;

public class EditFragment_ViewBinding implements Unbinder {
  @UiThread
  public EditFragment_ViewBinding(final EditFragment target, View source) {
    target.flFeed = Utils.findRequiredViewAsType(source, R.id.fl_feed, "field 'flFeed'", FrameLayout.class);
    target.btnList = Utils.findRequiredViewAsType(source, R.id.btnList, "field 'btnList'", RecyclerView.class);
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // One local variable is reused for each button lookup; each listener keeps its own reference
    // through target.
    View view;
    view = Utils.findRequiredView(source, R.id.qib_mat, "method 'onClick'");
    // DebouncingOnClickListener drops repeat clicks in quick succession, so a double tap does not
    // call onClick and showVideoAd twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib1, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib2, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib3, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib4, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib5, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib6, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * unbind does nothing, so fields and listeners stay set after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
