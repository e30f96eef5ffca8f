/*
 * Binds the views of LocationSearchActivity's layout to its package-visible fields and wires two
 * click handlers to its methods. inject looks up each id in source through the finder;
 * findRequiredView fails with the given description if an id is missing. reset nulls only the
 * fields and leaves the listeners on the views.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class LocationSearchActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.activity.LocationSearchActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.listView, "field '_listView'");
    target._listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.lyNoData, "field '_lyNoData'");
    target._lyNoData = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lnNoData, "field '_lnNoData'");
    target._lnNoData = view;
    // One lookup serves both the imgDelete field and its click handler, so the cast and the
    // listener use the same view.
    view = finder.findRequiredView(source, R.id.edit_address_delete, "field 'imgDelete' and method 'clickDelete'");
    target.imgDelete = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickDelete();
        }
      });
    target.etAddress = (EditText) finder.findRequiredView(source, R.id.edit_address_edit_address, "field 'etAddress'");
    // btnBack gets only a listener and no field, so reset has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickback'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickback();
        }
      });
  }

  public static void reset(com.torsalia.driver.activity.LocationSearchActivity target) {
    target._listView = null;
    target._lyNoData = null;
    target._lnNoData = null;
    target.imgDelete = null;
    target.etAddress = null;
  }
}
