package com.torsalia.driver.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.torsalia.driver.R;

/**
 * Binds the drawer, tabs and pager fields and the navTopLeft click. findRequiredView fails if any
 * of these ids is missing from the layout.
 */
public class DrawerActivity$$ViewBinder<T extends DrawerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.tabs, "field 'tabs'");
    target.tabs = finder.castView(view, R.id.tabs, "field 'tabs'");
    view = finder.findRequiredView(source, R.id.pager, "field 'pager'");
    target.pager = finder.castView(view, R.id.pager, "field 'pager'");
    view = finder.findRequiredView(source, R.id.navTopLeft, "method 'openMenu'");
    // DebouncingOnClickListener ignores repeated taps in quick succession, so openMenu runs once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.openMenu();
      }
    });
  }

  /**
   * Clears the field references only. The navTopLeft listener stays attached to its view.
   */
  @Override public void unbind(T target) {
    target.mDrawerLayout = null;
    target.tabs = null;
    target.pager = null;
  }
}
