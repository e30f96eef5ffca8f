/*
 * Binds a SplashItemView's image, container and click-me label to its fields and routes clicks on
 * the container to clickrel; reset nulls the three fields and leaves the listener in place.
 */
package com.torsalia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class SplashItemView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final SplashItemView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv, "field 'mIv'");
    target.mIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.rel, "field 'mRel' and method 'clickrel'");
    target.mRel = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickrel();
        }
      });
    // The label gets a field only; clicks on it are not bound here.
    target.mClickme = (TextView) finder.findRequiredView(source, R.id.tvClickMe, "field 'mClickme'");
  }

  public static void reset(SplashItemView target) {
    target.mIv = null;
    target.mRel = null;
    target.mClickme = null;
  }
}
