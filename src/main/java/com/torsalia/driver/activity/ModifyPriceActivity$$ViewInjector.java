/*
 * Binds ModifyPriceActivity's total text and row container to views found by id in source, and
 * calls clickSave on clicks of the save button; reset nulls the two fields.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class ModifyPriceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ModifyPriceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.ll_container, "field 'll_container'");
    target.ll_container = (LinearLayout) view;
    // The lookup fails with the quoted description if btnSave is missing, before any listener is
    // set.
    view = finder.findRequiredView(source, R.id.btnSave, "method 'clickSave'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.clickSave();
      }
    });
  }

  public static void reset(ModifyPriceActivity target) {
    target.tvTotal = null;
    target.ll_container = null;
  }
}
