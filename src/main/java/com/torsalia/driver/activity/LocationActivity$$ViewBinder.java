package com.torsalia.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.amap.api.maps2d.MapView;
import com.torsalia.driver.R;

public class LocationActivity$$ViewBinder<T extends LocationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails if its id is missing from the layout, so all five fields and the
   * button must exist in R.layout.aty_map_with_items.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'aMap'");
    target.aMap = finder.castView(view, R.id.map, "field 'aMap'");
    view = finder.findRequiredView(source, R.id.listView, "field '_listView'");
    target._listView = finder.castView(view, R.id.listView, "field '_listView'");
    view = finder.findRequiredView(source, R.id.img_location, "field '_imgLocation'");
    target._imgLocation = finder.castView(view, R.id.img_location, "field '_imgLocation'");
    view = finder.findRequiredView(source, R.id.pb_loading, "field '_pbLoading'");
    target._pbLoading = finder.castView(view, R.id.pb_loading, "field '_pbLoading'");
    view = finder.findRequiredView(source, R.id.txt_empty_view, "field 'tvEmpty'");
    target.tvEmpty = finder.castView(view, R.id.txt_empty_view, "field 'tvEmpty'");
    view = finder.findRequiredView(source, R.id.btn_location, "method 'clickMyLocation'");
    // Debounced: a second tap arriving in quick succession is dropped, so clickMyLocation runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.clickMyLocation();
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the bound fields are cleared. The click listener stays on the btn_location view.
    target.aMap = null;
    target._listView = null;
    target._imgLocation = null;
    target._pbLoading = null;
    target.tvEmpty = null;
  }
}
