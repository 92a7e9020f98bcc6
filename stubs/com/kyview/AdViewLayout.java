package com.kyview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad SDK's banner view: a plain placeholder that fetches and shows no ads.
 */
public class AdViewLayout extends TextView {
	public AdViewLayout(Activity activity, String key) {
		super(activity);
		setGravity(Gravity.CENTER);
		setText("广告");
	}
}
