/*
 * Shows a page in an embedded web view, with a title bar and a back button that closes the screen.
 * The URL and title come from the launching intent, and init loads the URL with JavaScript enabled
 * only when it is not empty.
 */
package com.torsalia.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.torsalia.driver.R;
import com.torsalia.utils.Utils;

public class WebViewActivity extends BaseActivity {
	String _strUrl;
	@InjectView(R.id.webView)
	WebView _webView;
	@InjectView(R.id.tvTitle)
	TextView tvTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void init() {
		// With no URL from the intent, the web view is left blank and JavaScript stays at its
		// default.
		if (!Utils.textIsNull(_strUrl)) {
			_webView.getSettings().setJavaScriptEnabled(true);
			_webView.loadUrl(_strUrl);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.aty_webview;
	}

	@Override
	public void getIntentData(Intent intent) {
		// Without extras, neither the URL nor the title is set.
		if (intent.getExtras() != null) {
			_strUrl=intent.getStringExtra("url");
			tvTitle.setText(intent.getStringExtra("title"));
		}
	}
	
	@OnClick(R.id.btnBack)
	void clickBack(){
		finish();
	}
}
