/*
 * Binds MapActivity's _mapView to the view with id map in source and sends clicks on the location
 * button to clickMyLocation; reset clears only _mapView.
 */
package com.torsalia.driver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.amap.api.maps2d.MapView;
import com.torsalia.driver.R;

public class MapActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MapActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field '_mapView'");
    target._mapView = (MapView) view;
    // The button is only given a listener, not kept in a field.
    view = finder.findRequiredView(source, R.id.btn_location, "method 'clickMyLocation'");
    view.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View p0) {
        target.clickMyLocation();
      }
    });
  }

  public static void reset(MapActivity target) {
    target._mapView = null;
  }
}
