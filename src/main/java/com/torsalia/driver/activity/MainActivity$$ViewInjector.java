/*
 * Binds MainActivity's tab views tab0, tab1 and tab2 to tabTodo, tabDoing and tabPerson, and binds
 * relContainer to the RelativeLayout that holds the page views. reset nulls all four fields. No
 * listeners are set here, because MainActivity attaches the tab click handlers itself in
 * initPagerItem.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.activity.MainActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.tab0, "field 'tabTodo'");
    target.tabTodo = view;
    view = finder.findRequiredView(source, R.id.tab1, "field 'tabDoing'");
    target.tabDoing = view;
    view = finder.findRequiredView(source, R.id.tab2, "field 'tabPerson'");
    target.tabPerson = view;
    view = finder.findRequiredView(source, R.id.relContainer, "field 'relContainer'");
    target.relContainer = (RelativeLayout) view;
  }

  public static void reset(com.torsalia.driver.activity.MainActivity target) {
    target.tabTodo = null;
    target.tabDoing = null;
    target.tabPerson = null;
    target.relContainer = null;
  }
}
