/*
 * Binds OrderDetailActivity's lyContent and lyVendor fields to the required layout views and makes
 * a btnBack click call clickBack on the captured target. reset nulls only the two view fields; the
 * click listener stays on the back button.
 */
package com.torsalia.driver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

// Generated code from Butter Knife. Do not modify!
public class OrderDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lyContent, "field 'lyContent'");
    target.lyContent = view;
    view = finder.findRequiredView(source, R.id.lyVendor, "field 'lyVendor'");
    target.lyVendor = view;
    // The same view variable is reused for the click target, and the anonymous listener calls the
    // final target captured at inject time.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.clickBack();
        }
      });
  }

  public static void reset(OrderDetailActivity target) {
    target.lyContent = null;
    target.lyVendor = null;
  }
}
