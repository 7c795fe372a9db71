/*
 * Activity built on BasePatientActivity whose only work is showing the activity_main layout once
 * created.
 */
package com.brivonex.weiwenpatient;

import android.os.Bundle;

import com.brivonex.weiwenpatient.app.BasePatientActivity;

public class MainActivity extends BasePatientActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

}
