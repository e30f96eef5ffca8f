/*
 * Binds CommentActivity's views from a view source. inject stores the three yes/no rows, the
 * bottom bar, the rating bar and the note field in the activity's fields, and sends back-button
 * clicks to clickBack. reset sets those six fields back to null. The action button inside the
 * bottom bar is not bound here; the activity looks it up itself in init.
 */
package com.torsalia.driver.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class CommentActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rgLocation, "field 'rgLocation'");
    target.rgLocation = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rgTime, "field 'rgTime'");
    target.rgTime = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.rgUndamaged, "field 'rgUndamaged'");
    target.rgUndamaged = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vBottom, "field 'vBottom'");
    target.vBottom = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vRating, "field 'vRating'");
    target.vRating = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.comment_note, "field 'comment_note'");
    target.comment_note = (EditText) view;
    // The back button is not kept in a field; only its click listener is set.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickBack'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clickBack();
        }
      });
  }
  /**
   * The back button's click listener is left in place.
   */
  public static void reset(CommentActivity target) {
    target.rgLocation = null;
    target.rgTime = null;
    target.rgUndamaged = null;
    target.vBottom = null;
    target.vRating = null;
    target.comment_note = null;
  }
}
