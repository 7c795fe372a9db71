/*
 * Web login screen that supplies the layout and login URL to WebLoginActivity and does nothing
 * extra when login finishes.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.os.Bundle;

import com.brivonex.weiwenpatient.R;

public class SinaWebLoginActivity extends WebLoginActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both are set before super.onCreate, which inflates layoutId and later loads loginURL.
		layoutId = R.layout.sina_login;
		loginURL = getString(R.string.sina_login_url);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onFinishLogin() {
	}

}
