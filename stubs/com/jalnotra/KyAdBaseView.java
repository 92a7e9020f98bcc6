/*
 * Stand-in for the ad SDK's base view: it reports no clicks, and opens an ad's link in the
 * browser.
 */
package com.jalnotra;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class KyAdBaseView {

	/** A click report; the stand-in sends none. */
	public static class b implements Runnable {
		private final String content;

		public b(String content, String address, boolean click) {
			this.content = content;
		}

		public void run() {
			Log.i("AdView", "ad SDK stand-in: click report not sent: " + content);
		}
	}

	public static void openWebBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
