/*
 * Binds ProfileActivity's views: inject looks up each listed id in source, stores five of them in
 * the activity's RelativeLayout fields, and attaches click listeners that forward to the
 * activity's click methods. reset clears those five fields again. inject must run after the layout
 * holding these ids is in place and before any code that reads the fields.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class ProfileActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ProfileActivity target, Object source) {
    View view;
    // Each lookup passes a description of what needs the view. ButterKnife throws, rather than
    // returning null, when a required view is absent, so every id here must exist in the layout.
    view = finder.findRequiredView(source, R.id.vButton, "field 'vButton'");
    target.vButton = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vGender, "field 'vGender' and method 'clickGender'");
    target.vGender = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickGender();
        }
      });
    view = finder.findRequiredView(source, R.id.vIdPhoto, "field 'vIdPhoto' and method 'clickIdPhoto'");
    target.vIdPhoto = (RelativeLayout) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickIdPhoto();
        }
      });
    view = finder.findRequiredView(source, R.id.vName, "field 'vName'");
    target.vName = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vPlate, "field 'vPlate'");
    target.vPlate = (RelativeLayout) view;
    // Rows from here on are only wired for clicks and are not stored, so the activity has no field
    // for them.
    view = finder.findRequiredView(source, R.id.lyAvatar, "method 'clickAvatar'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickBack();
        }
      });
    view = finder.findRequiredView(source, R.id.vCarType, "method 'clickCarType'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickCarType();
        }
      });
    view = finder.findRequiredView(source, R.id.vLisense, "method 'clickLisense'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickLisense();
        }
      });
    view = finder.findRequiredView(source, R.id.vCarPhoto, "method 'clickTruckPhoto'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          target.clickTruckPhoto();
        }
      });
  }

  /**
   * Only the five stored fields are cleared; the click listeners set by inject stay on their
   * views.
   */
  public static void reset(ProfileActivity target) {
    target.vButton = null;
    target.vGender = null;
    target.vIdPhoto = null;
    target.vName = null;
    target.vPlate = null;
  }
}
