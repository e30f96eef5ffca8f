/*
 * Fills a GroupsAdapter row holder from an inflated row. inject finds the title, subtitle and
 * top-line views by id and casts each to its field type. reset sets all three fields back to null.
 */
package com.torsalia.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class GroupsAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.adapter.GroupsAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.lineTop, "field 'lineTop'");
    target.lineTop = (android.widget.RelativeLayout) view;
  }

  public static void reset(com.torsalia.driver.adapter.GroupsAdapter.ViewHolder target) {
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.lineTop = null;
  }
}
