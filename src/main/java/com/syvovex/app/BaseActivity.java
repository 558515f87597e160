/*
 * Base activity that tracks whether it is in the foreground and lets subclasses show long toasts
 * from any thread.
 */
package com.syvovex.app;

import android.app.Activity;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
	/**
	 * True only between onResume and onPause, which is what isReady reports.
	 */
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
	 * msgId is a string resource id; posting through runOnUiThread lets worker threads call this.
	 */
	protected void showToast(final int msgId) {
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, msgId, Toast.LENGTH_LONG).show();
			}
		});
	}
}
