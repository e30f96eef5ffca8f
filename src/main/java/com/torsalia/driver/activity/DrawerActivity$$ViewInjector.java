/*
 * Binds DrawerActivity's drawer, tab strip and pager fields to views found by id in source, and
 * routes clicks on the top-left navigation view to openMenu; reset nulls the three fields again.
 */
package com.torsalia.driver.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class DrawerActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final DrawerActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from source, so
    // every listed id must exist in the layout.
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) view;
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.navTopLeft, "method 'openMenu'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        android.view.View p0
      ) {
        target.openMenu();
      }
    });
  }

  public static void reset(DrawerActivity target) {
    target.mDrawerLayout = null;
    target.tabs = null;
    target.pager = null;
  }
}
