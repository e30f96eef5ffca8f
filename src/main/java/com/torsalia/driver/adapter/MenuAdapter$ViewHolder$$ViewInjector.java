/*
 * Binds a MenuAdapter row holder to an inflated menu row. inject finds the icon, title, subtitle,
 * the three divider layouts and the arrow by id. It casts each one to the type of its field:
 * ImageView, TextView or RelativeLayout.
 */
package com.torsalia.driver.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class MenuAdapter$ViewHolder$$ViewInjector {
  /**
   * The string passed with each lookup names the field it fills, which is the name
   * findRequiredView can report when the view is missing.
   */
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.adapter.MenuAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img, "field 'mImage'");
    target.mImage = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.subtitle, "field 'mSubtitle'");
    target.mSubtitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.line, "field 'mLine'");
    target.mLine = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lineFull, "field 'mLineFull'");
    target.mLineFull = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lineThick, "field 'mLineThick'");
    target.mLineThick = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.imgArrow, "field 'mImageArrow'");
    target.mImageArrow = (android.widget.ImageView) view;
  }

  /**
   * reset sets all seven fields back to null so the holder no longer refers to the row's views.
   */
  public static void reset(com.torsalia.driver.adapter.MenuAdapter.ViewHolder target) {
    target.mImage = null;
    target.mTitle = null;
    target.mSubtitle = null;
    target.mLine = null;
    target.mLineFull = null;
    target.mLineThick = null;
    target.mImageArrow = null;
  }
}
