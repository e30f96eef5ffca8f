/*
 * Binds AreaActivity's views from a view source. inject looks up the list and the empty-state
 * view, stores them in the activity's fields, and sends back-button clicks to clickBack. reset
 * sets those two fields back to null.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class AreaActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AreaActivity target, Object source) {
    View view;
    // The description string names the field or method the looked-up view is bound to.
    view = finder.findRequiredView(source, R.id.listView, "field '_listView'");
    target._listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.lyNoData, "field 'lyNoData'");
    target.lyNoData = view;
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickBack();
        }
      });
  }
  /**
   * Only the two fields are cleared; the click listener stays on the back button.
   */
  public static void reset(AreaActivity target) {
    target._listView = null;
    target.lyNoData = null;
  }
}
