/*
 * Binds the splash screen's pager and page indicator from the layout into a SplashActivity. inject
 * looks up each view by id and casts it to its field type. reset sets both fields back to null.
 */
package com.torsalia.driver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class SplashActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.activity.SplashActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_pager, "field 'mPager'");
    target.mPager = (com.torsalia.view.MyViewPager) view;
    view = finder.findRequiredView(source, R.id.indicator_default, "field 'mIndicatorDefault'");
    target.mIndicatorDefault = (com.viewpagerindicator.CirclePageIndicator) view;
  }

  /**
   * The views themselves are untouched; only the two references on the activity are cleared.
   */
  public static void reset(com.torsalia.driver.activity.SplashActivity target) {
    target.mPager = null;
    target.mIndicatorDefault = null;
  }
}
