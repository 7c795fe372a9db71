/*
 * Starts an Android activity that only inflates the layout referenced by LayoutIds.activity_main.
 */
package com.brivonex.ulimageloader;

import android.app.Activity;
import android.os.Bundle;

public class MainActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_main);
	}
}
