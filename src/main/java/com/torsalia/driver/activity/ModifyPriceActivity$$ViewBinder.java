package com.torsalia.driver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsalia.driver.R;

/**
 * Binds the total label, the row container and the save button; findRequiredView throws if any of
 * these ids is absent from the layout.
 */
public class ModifyPriceActivity$$ViewBinder<T extends ModifyPriceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = (TextView) finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
    view = (View) finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) finder.castView(view, R.id.ll_container, "field 'll_container'");
    view = (View) finder.findRequiredView(source, R.id.btnSave, "method 'clickSave'");
    // DebouncingOnClickListener ignores a click that arrives immediately after another one, so a
    // fast double tap posts the save once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickSave();
      }
    });
  }

  /**
   * Only the fields are cleared; the save listener stays on the button.
   */
  @Override public void unbind(T target) {
    target.tvTotal = null;
    target.ll_container = null;
  }
}
