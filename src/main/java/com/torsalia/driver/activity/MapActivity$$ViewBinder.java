package com.torsalia.driver.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.torsalia.driver.R;

/**
 * Binds _mapView and the location button click; findRequiredView throws if either view is absent
 * from the layout.
 */
public class MapActivity$$ViewBinder<T extends MapActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.map, "field '_mapView'");
    target._mapView = (MapView) finder.castView(view, R.id.map, "field '_mapView'");
    view = (View) finder.findRequiredView(source, R.id.btn_location, "method 'clickMyLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.clickMyLocation();
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays on the button.
   */
  @Override public void unbind(T target) {
    target._mapView = null;
  }
}
