/*
 * Support-library counterpart of BaseActivity: tracks foreground state between onResume and
 * onPause and shows long toasts from any thread.
 */
package com.syvovex.app;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

public abstract class BaseFragmentActivity extends FragmentActivity {
	private boolean mReady = false;
	
	@Override
	protected void onResume() {
		super.onResume();
		mReady = true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mReady = false;
	}
	
	protected boolean isReady() {
		return mReady;
	}
	
	protected abstract void initView();
	protected abstract void initData();
	
	/**
	 * Takes a string resource id; runOnUiThread posts the toast to the main thread when called
	 * from another thread.
	 */
	protected void showToast(final int msgId) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(BaseFragmentActivity.this, msgId, Toast.LENGTH_LONG).show();
			}
		});
	}
}
