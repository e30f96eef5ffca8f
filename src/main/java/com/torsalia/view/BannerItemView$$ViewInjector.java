/*
 * Binds BannerItemView's image, container and title fields to views found by id in the source, and
 * wires a click on the container to clickrel. reset sets the three fields back to null.
 */
package com.torsalia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class BannerItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.view.BannerItemView target, Object source) {
    View view;
    // findRequiredView fails if the id is missing; the quoted text names the field in that error.
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rel, "field 'mRel' and method 'clickrel'");
    target.mRel = (RelativeLayout) view;
    // The listener keeps the target, so every tap on rel calls clickrel on that same view.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickrel();
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitle'");
    target.mTitle = (TextView) view;
  }

  public static void reset(com.torsalia.view.BannerItemView target) {
    target.mIv = null;
    target.mRel = null;
    target.mTitle = null;
  }
}
