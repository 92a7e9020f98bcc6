/*
 * Stand-in for the ad SDK's click monitor report: it sends none.
 */
package com.jalnotra;

import android.content.Context;
import android.util.Log;

public class a_2 implements Runnable {
	public a_2(Context context) {
	}

	public void run() {
		Log.i("AdView", "ad SDK stand-in: monitor report not sent");
	}
}
