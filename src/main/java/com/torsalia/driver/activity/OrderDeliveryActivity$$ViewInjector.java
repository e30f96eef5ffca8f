/*
 * Binds OrderDeliveryActivity's rootView field to the layout view with the id rootView, casting it
 * to LinearLayout; reset sets that field back to null, and inject must run before the field is
 * read.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

// Generated code from Butter Knife. Do not modify!
public class OrderDeliveryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDeliveryActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (LinearLayout) view;
  }

  public static void reset(OrderDeliveryActivity target) {
    target.rootView = null;
  }
}
