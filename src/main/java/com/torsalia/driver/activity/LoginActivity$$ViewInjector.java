/*
 * Binds LoginActivity's two input rows, vPhone and vSMSCode, to plain View fields and routes
 * clicks on btnLogin to clicklogin. reset nulls the two fields and leaves the login listener in
 * place. LoginActivity then looks up each row's inner editText, textView, imageView and line
 * itself.
 */
package com.torsalia.driver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.activity.LoginActivity target, Object source) {
    View view = finder.findRequiredView(source, R.id.vPhone, "field 'phoneView'");
    target.phoneView = view;
    view = finder.findRequiredView(source, R.id.vSMSCode, "field 'smsCodeView'");
    target.smsCodeView = view;
    view = finder.findRequiredView(source, R.id.btnLogin, "method 'clicklogin'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.clicklogin();
        }
      });
  }

  public static void reset(com.torsalia.driver.activity.LoginActivity target) {
    target.phoneView = null;
    target.smsCodeView = null;
  }
}
