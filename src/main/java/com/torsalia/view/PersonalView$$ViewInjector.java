/*
 * Binds the views of a PersonalView page to its fields and routes their clicks to its handler
 * methods. inject looks up each id through the ButterKnife finder, which requires the view to
 * exist, and casts it into the matching field. Where a handler is bound, it attaches an anonymous
 * listener that captures the final target. reset drops the four field references afterwards.
 */
package com.torsalia.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class PersonalView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PersonalView target, Object source) {
    View view;
    // The text argument names what is being bound and appears in the error raised when the id is
    // absent from the source.
    view = finder.findRequiredView(source, R.id.listView, "field 'mLv'");
    target.mLv = (ListView) view;
    view = finder.findRequiredView(source, R.id.tvNickname, "field 'tvName' and method 'clickNickName'");
    target.tvName = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickNickName();
        }
      });
    // tvPhone only gets a field and no listener, so the view is cast and stored in one step
    // without going through the local.
    target.tvPhone = (TextView) finder.findRequiredView(source, R.id.tvPhone, "field 'tvPhone'");
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'clickAvatar'");
    target.imgAvatar = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickAvatar();
        }
      });
    // The quit button and the three action tiles get click listeners only, with no field on the
    // target.
    view = finder.findRequiredView(source, R.id.btnQuit, "method 'clickExit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickExit();
        }
      });
    view = finder.findRequiredView(source, R.id.action0, "method 'clickAction0'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickAction0();
        }
      });
    view = finder.findRequiredView(source, R.id.action1, "method 'clickAction1'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickAction1();
        }
      });
    view = finder.findRequiredView(source, R.id.action2, "method 'clickAction2'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickAction2();
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners set in inject stay on the views and still hold the
   * target.
   */
  public static void reset(PersonalView target) {
    target.mLv = null;
    target.tvName = null;
    target.tvPhone = null;
    target.imgAvatar = null;
  }
}
