/*
 * About screen: shows the launcher icon and the installed version name, closes when the about view
 * is tapped, opens the feedback screen from the feedback button, and, when stored config turns it
 * on, swaps the title for a button leading to SpreadActivity.
 */
package com.syvovex.wifienhancer;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovex.app.BaseActivity;
import com.syvovex.wifibest.R;
import com.umeng.fb.FeedbackAgent;

public class AboutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView imageView;
	private Button button;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_about);

		imageView = (ImageView) findViewById(R.id.icon);
		imageView.setImageResource(R.drawable.ic_launcher);

		findViewById(R.id.about).setOnClickListener(this);
		
		button = (Button) findViewById(R.id.feedback);
		button.setOnClickListener(this);

		try {
			// The version is read from the package manager at runtime and inserted into the
			// version_name format string; if the lookup fails, the text view keeps its layout
			// text.
			TextView versionNameTextView = (TextView) findViewById(R.id.version_name);
			String versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS).versionName;
			versionNameTextView.setText(String.format(getString(R.string.version_name), versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// True only when the stored "sia" value is exactly "on"; the button label falls back to
		// the spread_text resource.
		if (ConfigManager.getInstance().isSpreadInAboutShown(getApplicationContext())) {
			findViewById(R.id.title).setVisibility(View.GONE);
			Button spread = (Button) findViewById(R.id.spread);
			spread.setVisibility(View.VISIBLE);
			spread.setText(ConfigManager.getInstance().getTextOfSpreadInAbout(getApplicationContext()));
			spread.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getApplicationContext(), SpreadActivity.class);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * Left empty, since all setup happens in onCreate.
	 */
	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about:
			finish();
			break;
		case R.id.feedback:
			// Umeng's FeedbackAgent starts its own feedback activity on top of this one.
			FeedbackAgent feedbackAgent = new FeedbackAgent(this);
			feedbackAgent.startFeedbackActivity();
			break;
		default:
			break;
		}
	}
}
