/*
 * Copies the views of one order-list row into the matching fields of an OrdersAdapter.ViewHolder,
 * and clears those fields again. inject looks up each view by its resource id in source through
 * the given ButterKnife.Finder and casts it to the field's type. reset sets the same sixteen
 * fields back to null. The holder's constructor calls ButterKnife.inject, which reaches inject, so
 * the fields are filled as soon as a holder exists. Ids, fields and casts here have to match the
 * @InjectView declarations in ViewHolder.
 */
package com.torsalia.driver.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class OrdersAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView is used for every field, so a row layout without one of these ids fails here,
   * and the quoted field name says which one. lyContent and lyComment are stored as plain View;
   * the others are cast to TextView, RelativeLayout or ImageView.
   */
  public static void inject(ButterKnife.Finder finder, final OrdersAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvDate, "field 'tvDate'");
    target.tvDate = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvStatus, "field 'tvStatus'");
    target.tvStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.vStart, "field 'vStart'");
    target.vStart = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vEnd, "field 'vEnd'");
    target.vEnd = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vName, "field 'vName'");
    target.vName = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vPhone, "field 'vPhone'");
    target.vPhone = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.vPrice, "field 'vPrice'");
    target.vPrice = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.botSep, "field 'botSep'");
    target.botSep = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lyContent, "field 'lyContent'");
    target.lyContent = view;
    view = finder.findRequiredView(source, R.id.lyAction, "field 'lyAction'");
    target.lyAction = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.lyComment, "field 'lyComment'");
    target.lyComment = view;
    view = finder.findRequiredView(source, R.id.tvScore, "field 'tvScore'");
    target.tvScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.tvContact, "field 'tvContact'");
    target.tvContact = (TextView) view;
    view = finder.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar'");
    target.imgAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.btnAction, "field 'btnAction'");
    target.btnAction = (TextView) view;
    view = finder.findRequiredView(source, R.id.btnActionLeft, "field 'btnActionLeft'");
    target.btnActionLeft = (TextView) view;
  }

  /**
   * Nulls every field that inject set, in the same order, so the holder no longer holds on to the
   * row's views.
   */
  public static void reset(OrdersAdapter.ViewHolder target) {
    target.tvDate = null;
    target.tvStatus = null;
    target.vStart = null;
    target.vEnd = null;
    target.vName = null;
    target.vPhone = null;
    target.vPrice = null;
    target.botSep = null;
    target.lyContent = null;
    target.lyAction = null;
    target.lyComment = null;
    target.tvScore = null;
    target.tvContact = null;
    target.imgAvatar = null;
    target.btnAction = null;
    target.btnActionLeft = null;
  }
}
