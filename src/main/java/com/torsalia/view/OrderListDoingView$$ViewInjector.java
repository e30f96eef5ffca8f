/*
 * Binds the views of an order-list page to the fields of an OrderListDoingView and later clears
 * them. inject looks up each id through the finder on source, casts the view to the field's type
 * and stores it on the target. For the right-hand title text and both tabs, it also attaches a
 * click listener that calls the target's matching handler. reset nulls exactly the eleven fields
 * that inject fills, so the two are meant to be used as a pair.
 */
package com.torsalia.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

import me.maxwin.view.XListView;

public class OrderListDoingView$$ViewInjector {
  /**
   * The description string passed to findRequiredView names the field (and method) in
   * ButterKnife's error when the id is missing from source; target is final so the anonymous
   * listeners below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final OrderListDoingView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listOrder, "field '_listOrder'");
    target._listOrder = (XListView) view;
    view = finder.findRequiredView(source, R.id.swipeOrder, "field '_swipeOrder'");
    target._swipeOrder = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.listGroup, "field '_listGroup'");
    target._listGroup = (XListView) view;
    view = finder.findRequiredView(source, R.id.swipeGroup, "field '_swipeGroup'");
    target._swipeGroup = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.btnBack, "field 'btnBack'");
    target.btnBack = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvTitleR, "field 'tvTitleR' and method 'clickTitleR'");
    target.tvTitleR = (TextView) view;
    // The listener calls clickTitleR on the target for every click and ignores the clicked view v.
    view.setOnClickListener(
      new View.OnClickListener() {
         @Override public void onClick(
           View v
         ) {
      target.clickTitleR();
        }
      });
    // The tab with id tab0 is stored as lyTabTime and tab1 as lyTabGroup, so their names do not
    // follow the ids.
    view = finder.findRequiredView(source, R.id.tab0, "field 'lyTabTime' and method 'clickTabTime'");
    target.lyTabTime = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
         @Override public void onClick(
           View v
         ) {
      target.clickTabTime();
        }
      });
    view = finder.findRequiredView(source, R.id.tab1, "field 'lyTabGroup' and method 'clickTabGroup'");
    target.lyTabGroup = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
         @Override public void onClick(
           View v
         ) {
      target.clickTabGroup();
        }
      });
    view = finder.findRequiredView(source, R.id.lyNoOrder, "field 'lyNoOrder'");
    // lyNoOrder and lyNoGroup are declared as plain View, so no cast is needed.
    target.lyNoOrder = view;
    view = finder.findRequiredView(source, R.id.lyNoGroup, "field 'lyNoGroup'");
    target.lyNoGroup = view;
  }
  /**
   * Only the field references are cleared; the click listeners set in inject stay attached to
   * their views.
   */
  public static void reset(OrderListDoingView target) {
    target._listOrder = null;
    target._swipeOrder = null;
    target._listGroup = null;
    target._swipeGroup = null;
    target.btnBack = null;
    target.tvTitle = null;
    target.tvTitleR = null;
    target.lyTabTime = null;
    target.lyTabGroup = null;
    target.lyNoOrder = null;
    target.lyNoGroup = null;
  }
}
