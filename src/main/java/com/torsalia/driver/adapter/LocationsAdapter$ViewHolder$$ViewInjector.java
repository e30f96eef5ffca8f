/*
 * Binds a LocationsAdapter row holder to its row view. inject looks up the group text, the name
 * text, the arrow and two divider views by id. It casts the two texts to TextView and keeps the
 * other three as plain View. reset sets all five fields to null.
 */
package com.torsalia.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class LocationsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.adapter.LocationsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvGroup, "field 'mTvGroup'");
    target.mTvGroup = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvName, "field 'mTvName'");
    target.mTvName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.imgArrow, "field 'imgArrow'");
    target.imgArrow = view;
    view = finder.findRequiredView(source, R.id.line, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.lineMargin, "field 'lineMargin'");
    target.lineMargin = view;
  }

  public static void reset(com.torsalia.driver.adapter.LocationsAdapter.ViewHolder target) {
    target.mTvGroup = null;
    target.mTvName = null;
    target.imgArrow = null;
    target.line = null;
    target.lineMargin = null;
  }
}
