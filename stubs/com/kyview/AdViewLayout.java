/*
 * Stand-in for the ad SDK's banner view: a plain placeholder that fetches and shows no ads.
 */
package com.kyview;

import android.app.Activity;
import android.view.Gravity;
import android.widget.TextView;

public class AdViewLayout extends TextView {
	public AdViewLayout(Activity activity, String key) {
		super(activity);
		setGravity(Gravity.CENTER);
		setText("广告");
	}
}
