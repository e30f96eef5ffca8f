/*
 * Binds LocationActivity's map, result list, location image, loading bar and empty-text fields to
 * views looked up by id in source, and sends clicks on the location button to clickMyLocation;
 * reset nulls the five fields but leaves that click listener on its view.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.torsalia.driver.R;

public class LocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final LocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field '_mapView'");
    // Each cast expects the layout to hold that exact view type; another type under the id fails
    // here with a ClassCastException.
    target._mapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.listView, "field '_listView'");
    target._listView = (ListView) view;
    view = finder.findRequiredView(source, R.id.img_location, "field '_imgLocation'");
    target._imgLocation = (ImageView) view;
    view = finder.findRequiredView(source, R.id.pb_loading, "field '_pbLoading'");
    target._pbLoading = (ProgressBar) view;
    view = finder.findRequiredView(source, R.id.txt_empty_view, "field 'tvEmpty'");
    target.tvEmpty = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_location, "method 'clickMyLocation'");
    // The listener holds target, so clicks reach the activity for as long as the button keeps this
    // listener.
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(
        View p0
      ) {
        target.clickMyLocation();
      }
    });
  }

  public static void reset(LocationActivity target) {
    target._mapView = null;
    target._listView = null;
    target._imgLocation = null;
    target._pbLoading = null;
    target.tvEmpty = null;
  }
}
