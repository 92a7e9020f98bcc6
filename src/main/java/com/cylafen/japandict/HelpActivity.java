/*
 * Shows the help layout and runs the inherited footer-button setup with index 3.
 */
package com.cylafen.japandict;

import android.os.Bundle;

public class HelpActivity extends BaseActivity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
		setFootButtonClickListener(3);
	}
}
