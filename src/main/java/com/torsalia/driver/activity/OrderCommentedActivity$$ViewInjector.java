/*
 * Binds the rootView id of OrderCommentedActivity's layout to its rootView LinearLayout field, and
 * nulls that field on reset. No click handlers are attached. The activity adds its order list into
 * this view in init.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class OrderCommentedActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.activity.OrderCommentedActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.rootView, "field 'rootView'");
    target.rootView = (LinearLayout) view;
  }

  public static void reset(com.torsalia.driver.activity.OrderCommentedActivity target) {
    target.rootView = null;
  }
}
