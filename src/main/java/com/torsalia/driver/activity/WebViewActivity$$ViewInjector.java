/*
 * Wires WebViewActivity to its layout. The title text and the web view are found by id and cast
 * into fields. The back button gets a listener that calls clickBack on the target. reset clears
 * only the two fields and leaves the listener on the button.
 */
package com.torsalia.driver.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.torsalia.driver.R;

public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.torsalia.driver.activity.WebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.webView, "field '_webView'");
    target._webView = (android.webkit.WebView) view;
    // The button is only looked up to attach the listener; it is not stored in a field.
    view = finder.findRequiredView(source, R.id.btnBack, "method 'clickBack'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.clickBack();
        }
      });
  }

  public static void reset(com.torsalia.driver.activity.WebViewActivity target) {
    target.tvTitle = null;
    target._webView = null;
  }
}
