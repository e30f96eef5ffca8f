/*
 * Binds PhotoUploadActivity's title, its two slot captions, the button bar, two image views and
 * three tip rows, and makes btnBack, vLeft and vRight clicks call clickBack, clickLeft and
 * clickRight. Every lookup is required, so the layout must contain all twelve ids. reset nulls the
 * nine view fields and leaves the three click listeners in place.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

// Generated code from Butter Knife. Do not modify!
public class PhotoUploadActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PhotoUploadActivity target, Object source) {
    View view;
    // The layout id tvMainTitle feeds the field named tvTitle; the id and the field name differ.
    view = finder.findRequiredView(source, R.id.tvMainTitle, "field 'tvTitle'");
    target.tvTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvLeft, "field 'tvLeft'");
    target.tvLeft = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvRight, "field 'tvRight'");
    target.tvRight = (TextView) view;
    view = finder.findRequiredView(source, R.id.vButton, "field 'vButton'");
    target.vButton = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imgLeft, "field 'imgLeft'");
    target.imgLeft = (ImageView) view;
    view = finder.findRequiredView(source, R.id.imgRight, "field 'imgRight'");
    target.imgRight = (ImageView) view;
    view = finder.findRequiredView(source, R.id.tip0, "field 'tip0'");
    target.tip0 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tip1, "field 'tip1'");
    target.tip1 = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.tip2, "field 'tip2'");
    target.tip2 = (RelativeLayout) view;
    // From here on, the view variable holds click targets, not fields, and each anonymous listener
    // calls the final target captured at inject time.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.vLeft, "method 'clickLeft'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.clickLeft();
        }
      });
    view = finder.findRequiredView(source, R.id.vRight, "method 'clickRight'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.clickRight();
        }
      });
  }

  /**
   * Only view fields are cleared here; the click listeners are left as set.
   */
  public static void reset(PhotoUploadActivity target) {
    target.tvTitle = null;
    target.tvLeft = null;
    target.tvRight = null;
    target.vButton = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.tip0 = null;
    target.tip1 = null;
    target.tip2 = null;
  }
}
