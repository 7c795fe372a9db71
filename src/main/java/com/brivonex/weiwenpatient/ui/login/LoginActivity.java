/*
 * Entry login screen with a single button that starts the Weibo login flow from
 * LoginCommonActivity. Activity results go either to the SSO handler or, after a web login,
 * straight to loginSucess. Exiting the app takes two back presses within two seconds.
 */
package com.brivonex.weiwenpatient.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivonex.weiwenpatient.R;
import com.brivonex.weiwenpatient.app.ActivityStack;

public class LoginActivity extends LoginCommonActivity implements View.OnClickListener {
	public static final int REQUEST_LOGIN = 8666;
	private ImageView icon, img_text1, img_text2, img_gray;
	private LinearLayout bottomLayout;
	private Button loginBtn;

	private void initView() {
		loginBtn = (Button) findViewById(R.id.btn_login);
		loginBtn.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-null handler receives the raw result. goSinaWebLogin clears the handler, so
		// results from the web login screen take the RESULT_OK branch.
		if (mSsoHandler != null) {
			mSsoHandler.a(requestCode, resultCode, data);
		} else if(resultCode==Activity.RESULT_OK){ 
			loginSucess();
		}
	}

	@Override
	public void onClick(View v) {
		mSsoHandler = null;
		switch (v.getId()) {
		case R.id.btn_login:
			goSinaLogin();
			break;

		default:
			break;
		}
		super.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must be set before super.onCreate, because LoginCommonActivity.onCreate passes layoutId
		// to setContentView.
		layoutId = R.layout.login;
		super.onCreate(savedInstanceState);
		initView();
	}

	private long mExitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Example: a first press at t=10000 with mExitTime 0 shows the toast and stores 10000.
			// A press at 11500 then exits, while a press at 12500 shows the toast again.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				ActivityStack.getInstance().exit(this);
			}
			return true;
		}
		return false;

	}
}
