/*
 * Fills the screen with a WebView built in code and loads the spread URL that ConfigManager
 * returns for the application context. initView must run before initData, because initData loads
 * into that view.
 */
package com.syvovex.wifienhancer;

import android.os.Bundle;
import android.webkit.WebView;

import com.syvovex.app.BaseActivity;

/**
 * Recommended-software screen: shows the page at the spread URL.
 */
public class SpreadActivity extends BaseActivity {
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		mWebView = new WebView(this);
		setContentView(mWebView);
	}

	@Override
	protected void initData() {
		mWebView.loadUrl(ConfigManager.getInstance().getSpreadUrl(getApplicationContext()));
	}
}
