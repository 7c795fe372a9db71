/*
 * Runnable that makes one loading object visible when run. A Dialog is shown, a SimpleLoadingView
 * starts its loading display, and any other View is set VISIBLE. The checks run in that order, and
 * other types are ignored.
 */
package com.brivonex.mobile.base.controller;

import android.app.Dialog;
import android.view.View;

import com.brivonex.mobile.ui.view.SimpleLoadingView;

class ShowViewTask implements Runnable{
	
	final Object obj;
	final BaseRequestController controller;
	
	ShowViewTask( BaseRequestController controller , Object obj ){
		this.controller = controller;
		this.obj = obj;
	}
	
	@Override
	public void run() {
		if( obj instanceof Dialog ){
			((Dialog)obj).show();
		}else if( obj instanceof SimpleLoadingView ){
			((SimpleLoadingView)obj).showLoading();
		}else if( obj instanceof View ){
			((View)obj).setVisibility(View.VISIBLE);
		}
	}
}
