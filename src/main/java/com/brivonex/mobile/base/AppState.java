/*
 * Process-wide static registry holding the current request callback, view callback, a tag string
 * and one LoadingHolder. All callers share these static fields, so the last value set is what
 * every getter returns. The providers stay null until a setter runs, and the fields are not
 * synchronized.
 */
package com.brivonex.mobile.base;

import com.brivonex.mobile.datasource.request.callback.RequestCallback;
import com.brivonex.mobile.ui.binding.ViewCallback;
import com.brivonex.mobile.ui.view.LoadingHolder;
import com.brivonex.mobile.ui.view.LoadingState;
import com.brivonex.mobile.ui.view.PopupView;

public class AppState {

	private static RequestCallback requestProvider = null;
	private static ViewCallback uiProvider = null ;
	private static String tag = "";
	/**
	 * Created once when the class loads; getDialogView and getPopupView both read their state from
	 * this single holder.
	 */
	private static LoadingHolder viewManager = new LoadingHolder();
	
	public static RequestCallback getRequestProvider() {
		return requestProvider;
	}
	public static void setRequestProvider(RequestCallback requestProvider) {
		AppState.requestProvider = requestProvider;
	}
	public static void setUiProvider(ViewCallback uiProvider) {
		AppState.uiProvider = uiProvider;
	}
	public static void setTag(String tag) {
		AppState.tag = tag;
	}
	
	public static ViewCallback getUiProvider() {
		return uiProvider;
	}
	
	public static String getTag(){
		return tag;
	}
	
	public static LoadingState getDialogView(){
		return viewManager.getLoadingState();
	}
	
	public static PopupView getPopupView(){
		return viewManager.getPageState();
	}
	
}
