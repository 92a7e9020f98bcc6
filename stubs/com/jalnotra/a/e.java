/*
 * Stand-in for the ad SDK's image view: shows the still image it is handed, in the size it is
 * given, and plays no animation.
 */
package com.jalnotra.a;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class e extends ImageView {
	public e(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	/** The image's size. */
	public void a(int width, int height) {
		setMaxWidth(width);
		setMaxHeight(height);
	}

	/** The view's size. */
	public void b(int width, int height) {
		setMinimumWidth(width);
		setMinimumHeight(height);
	}

	public void a(InputStream image) {
		try {
			// the caller may have read the stream already
			image.reset();
		} catch (IOException notMarked) {
		}
		setImageBitmap(BitmapFactory.decodeStream(image));
	}

	/** Lets go of the image. */
	public void f() {
		setImageDrawable(null);
	}
}
