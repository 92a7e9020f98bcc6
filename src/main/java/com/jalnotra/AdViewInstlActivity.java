/*
 * Shows a full-screen interstitial ad. onCreate reads an image buffer, ad beans, a type code and a
 * report string from the launching Intent, decodes the image to learn its size, and measures the
 * screen. getLayoutSize writes the scaled sizes into sizeMap, and initLayout builds nested layouts
 * from those sizes. Both steps run again on configuration changes. A touch on the ad view (id
 * 20001) broadcasts a click, reports it on a background thread, and may start a download, a web
 * view or a browser. The close button (id 20002) broadcasts and finishes.
 */
package com.jalnotra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnotra.a.e;
import com.jalnotra.obj.AdsBean;
import com.jalnotra.obj.RetAdBean;
import com.jalnotra.util.AdViewUtils;
import com.kyview.AdviewWebView;
import com.kyview.DownloadService;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;

public class AdViewInstlActivity extends Activity implements View.OnTouchListener {
	private Intent intent;
	private byte[] buffer = null;
	private Bitmap tempBitmap = null;
	/**
	 * These static fields are overwritten by every onCreate, so all instances share the latest
	 * values.
	 */
	static AdsBean adsBean = null;
	private static RetAdBean retAdBean = null;
	private static int rationType = 0;
	private String content;
	private ImageView closebtn = null;
	private RelativeLayout parentLayout = null;
	private RelativeLayout centerLayout = null;
	private RelativeLayout contentLayout = null;
	private e gifView = null;
	private InputStream gifIs = null;
	private int statusBarHeight = 0;
	/**
	 * Holds Integer sizes keyed by name. getLayoutSize must run before initLayout, addCloseBtn or
	 * isMissTouch read from it.
	 */
	private HashMap sizeMap = new HashMap();

	/**
	 * Makes a square button with side screenWidth/16 and pins it to the top-right corner of the
	 * view with id 20001.
	 */
	private void addCloseBtn(RelativeLayout layout) {
		BitmapDrawable drawable = new BitmapDrawable(
				getClass().getResourceAsStream("/assets/close_ad_btn.png"));
		closebtn.setClickable(true);
		closebtn.setOnTouchListener(this);
		closebtn.setBackgroundDrawable(drawable);
		RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(
				((Integer) sizeMap.get("screenWidth")) / 16,
				((Integer) sizeMap.get("screenWidth")) / 16);
		btnLayout.addRule(RelativeLayout.ALIGN_RIGHT, 20001);
		btnLayout.addRule(RelativeLayout.ALIGN_TOP, 20001);
		layout.addView(closebtn, btnLayout);
	}

	/**
	 * Fits the image inside a frame that is 15/16 of the screen wide and as tall as the screen
	 * minus a width/16 strip and the status bar. The larger of the width and height ratios sets
	 * the scale, which keeps the aspect ratio and can also enlarge small images.
	 */
	private void getLayoutSize() {
		int scrW = this.getWindowManager().getDefaultDisplay().getWidth();
		int scrH = this.getWindowManager().getDefaultDisplay().getHeight();
		// Needs tempBitmap to be decoded; a null bitmap throws here.
		int W = tempBitmap.getWidth();
		int H = tempBitmap.getHeight();
		int frameW = scrW * 15 / 16;
		int frameH = scrH - (scrW / 16) - statusBarHeight;
		int instlW;
		int instlH;
		// Example: a 480x800 screen with a 38 px status bar gives a frame of 450x732. A 300x250
		// image has ratios 0.667 and 0.342, so width decides and the ad becomes about 450x375.
		if (((float) W / frameW) > ((float) H / frameH)) {
			float ratio = ((float) W) / frameW;
			instlW = (int) (W / ratio);
			instlH = (int) (H / ratio);
		} else {
			float ratio = ((float) H) / frameH;
			instlW = (int) (W / ratio);
			instlH = (int) (H / ratio);
		}
		
		sizeMap.put("screenWidth", scrW);
		sizeMap.put("screenHeight", scrH);
		sizeMap.put("frameWidth", frameW);
		sizeMap.put("frameHeight", frameH);
		sizeMap.put("instlWidth", instlW);
		sizeMap.put("instlHeight", instlH);
	}

	private void initLayout() {
		//每次更新之前都把三个容器清空
		contentLayout.removeAllViews();
		// Clearing first lets the method run again on rotation; adding a view that still has a
		// parent would throw.
		centerLayout.removeAllViews();
		parentLayout.removeAllViews();
		
		RelativeLayout.LayoutParams contentLayoutLp = new RelativeLayout.LayoutParams(
				((Integer) sizeMap.get("instlWidth")),
				((Integer) sizeMap.get("instlHeight")));
		contentLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
		contentLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		RelativeLayout.LayoutParams gifLayoutLp = new RelativeLayout.LayoutParams(
				((Integer) sizeMap.get("instlWidth")),
				((Integer) sizeMap.get("instlHeight")));
		gifLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
		gifLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		RelativeLayout.LayoutParams centerLayoutLp = new RelativeLayout.LayoutParams(
				((Integer) sizeMap.get("frameWidth")),
				((Integer) sizeMap.get("frameHeight")));
		centerLayoutLp.addRule(RelativeLayout.CENTER_VERTICAL);
		centerLayoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		// Nesting is parentLayout, then centerLayout at frame size, then contentLayout at ad size,
		// each centered.
		parentLayout.addView(centerLayout, centerLayoutLp);
		centerLayout.addView(contentLayout, contentLayoutLp);

		gifView.a(((Integer) sizeMap.get("instlWidth")),
				((Integer) sizeMap.get("instlHeight")));
		gifView.b((Integer) sizeMap.get("instlWidth"),
				(Integer) sizeMap.get("instlHeight"));

		contentLayout.addView(gifView, gifLayoutLp);
		// A semi-transparent grey backdrop; the alpha byte is 0xaa.
		parentLayout.setBackgroundColor(0xaa444444);
		// Added last so it draws above the ad view. Its rules refer to id 20001, so the ad view's
		// id must already be set.
		addCloseBtn(contentLayout);

	}
	//用来判断触摸的有效范围：在内部区域返回0，否则返回1
	private int isMissTouch(MotionEvent event) {
		// Coordinates are relative to the touched view. The inner area leaves a 1/16 margin on
		// each side; for an ad 450 wide, x must be between 28 and 421.
		float x = event.getX();
		float y = event.getY();
		int flag = 1;
		if (x >= ((Integer) sizeMap.get("instlWidth")) / 16
				&& x <= ((Integer) sizeMap.get("instlWidth")) * 15 / 16
				&& y >= ((Integer) sizeMap.get("instlHeight")) / 16
				&& y <= ((Integer) sizeMap.get("instlHeight")) * 15 / 16) {
			flag = 0;
			return flag;
		} else {
			return flag ;
		}
	}

	/**
	 * Reads the internal status_bar_height resource id by reflection. Any failure returns 0, and
	 * the frame then subtracts only the width/16 strip.
	 */
	public int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object o = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(o).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return statusBarHeight;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Width and height can change, such as on rotation, so sizes are recomputed before the
		// layouts are rebuilt.
		getLayoutSize();
		initLayout();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		intent = getIntent();
		buffer = intent.getByteArrayExtra("buffer");
		adsBean = (AdsBean) intent.getSerializableExtra("adsBean");
		retAdBean = (RetAdBean) intent.getSerializableExtra("retAdBean");
		rationType = intent.getIntExtra("rationType", 0);
		content = intent.getStringExtra("content");
		if (buffer == null) {
			// Without an image, the activity finishes before anything else is created, which is
			// why onDestroy checks each field for null.
			finish();
		} else {
			// The same ByteArrayInputStream is decoded into the bitmap here and later handed to
			// gifView.
			gifIs = new ByteArrayInputStream(buffer);
			tempBitmap = BitmapFactory.decodeStream(gifIs);
			statusBarHeight = getStatusBarHeight(this);
			parentLayout = new RelativeLayout(this);
			centerLayout = new RelativeLayout(this);
			contentLayout = new RelativeLayout(this);
			gifView = new e(this);
			closebtn = new ImageView(this);
			// These ids are used by the close button's layout rules and by the switch in onTouch.
			gifView.setId(20001);
			closebtn.setId(20002);
			// Order matters: sizes need the decoded bitmap and status bar height, and initLayout
			// needs the sizes and all views created.
			getLayoutSize();
			initLayout();
			gifView.a(gifIs);

			gifView.setOnTouchListener(this);
			setContentView(parentLayout);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Releases the bitmap, the view and the stream. Closing the stream is the last step,
			// so an IOException there skips nothing.
			if (tempBitmap != null) {
				tempBitmap.recycle();
				tempBitmap = null;
			}
			if (gifView != null) {
				gifView.setBackgroundDrawable(null);
				gifView.f();
				gifView = null;
			}
			if (gifIs != null) {
				gifIs.close();
				gifIs = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is neither handled nor passed to the superclass, so it does not trigger the default
		// back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Always returns false. Any exception from the ad actions is swallowed.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		String targetUrl = "";
		Runnable action;
		Thread t;
		try {
		switch (v.getId()) {
		case 20001:
			sendBroadCast("CLICKINATAL");
           // 统计被点
			action = new KyAdBaseView.b(content + "&ca=" + isMissTouch(event),
					AdViewUtils.t, true);
			t = new Thread(action);
			t.start();
			// For type 998, an ad action of 2 starts DownloadService with the link and 1 opens
			// AdviewWebView. Type 997 opens the link in a browser, and other types only report.
			if (rationType == 998) {
				// An extra a_2 task runs only when the ad source is 2, agt is 1 and mon_c is set.
				if (((adsBean.getAdSource() == 2)
						&& retAdBean.getAgt() == 1)
						&& adsBean.getMon_c() != null) {
					action = new a_2(this);
					new Thread(action).start();
				}
				if (adsBean.getAdAct() == 2) {
				
					Intent adViewDownIntent = new Intent(
							AdViewInstlActivity.this, DownloadService.class);
					adViewDownIntent.putExtra("adview_url", adsBean.getAdLink());
					startService(adViewDownIntent);
				} else if (adsBean.getAdAct() == 1) {
					targetUrl = adsBean.getAdLink();
					Intent intent = new Intent(AdViewInstlActivity.this,
							AdviewWebView.class);

					Bundle bundle = new Bundle();

					bundle.putString("adviewurl", targetUrl);
					intent.putExtras(bundle);
					// Starts the web view in a new task.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
			} else if (rationType == 997) {
				KyAdBaseView.openWebBrowser(this, adsBean.getAdLink());
			}
			break;
		case 20002:
			sendBroadCast("CLICKCLOSE");
			this.finish();
			break;
		default:
			break;

		}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Send Broadcast.
	 */
	public void sendBroadCast(String receiverType) {
		Intent handlerIntent = new Intent();
		handlerIntent.setAction("clickadview");
		handlerIntent.putExtra("receiverType", receiverType);
		sendBroadcast(handlerIntent);
	}
}
