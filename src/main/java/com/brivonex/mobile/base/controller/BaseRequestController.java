/*
 * Base controller that keeps RequestItems and loading views keyed by request code and controls
 * when those views show. startRequest runs a stored item on a new RequestThread, which reports
 * back through the attached handler and this controller. showLoading posts a ShowViewTask to the
 * handler, so the view appears on the handler's thread. hideLoading and onError act directly on
 * the caller's thread. attach must supply the context and handler first: without them, loading
 * views are not shown and errors are dropped.
 */
package com.brivonex.mobile.base.controller;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.brivonex.mobile.base.handler.RequestThread;
import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultError;
import com.brivonex.mobile.ui.view.SimpleLoadingView;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseRequestController implements RequestController{

	protected Context context ;
	protected ResponseHandler handler;
	
	// Written by each RequestThread and read on the handler's thread.
	private Map requests = Collections.synchronizedMap(new HashMap());
	/**
	 * Maps a request code to a Dialog, SimpleLoadingView or View. Other types are ignored.
	 */
	private Map<Integer,Object> viewMap = new HashMap<Integer,Object>();
	/**
	 * 	正在加载
	 * @param requestCode
	 */
	@Override
	public void showLoading( final int requestCode ){
		// Does nothing if no view is registered for this code or attach has not run.
		Object view = viewMap.get(requestCode);
		if( view != null && handler != null ){
			handler.post(new ShowViewTask(this , view));
		}
		
	}
	
	@Override
	public void attach( final Context context , ResponseHandler handler ){
		this.context = context;
		this.handler = handler;
	}
	
	@Override
	public void putRequest( RequestItem item , int requestCode ){
		requests.put(requestCode, item);
	}	
	
	public void putView( Object view , int requestCode ){
		viewMap.put(requestCode, view);
	}
	
	/**
	 * 	onSuccess 消息接收
	 * @param value
	 * @param requestCode
	 */
	@Override
	public void onSuccess(final IResponseData value, int requestCode ) {
		
	}
	
	@Override
	public void onProgress(final IResponseData value, int requestCode ) {
		
	}
	
	@Override
	public void onError( final IResponseData response , ResultError e , int requestCode ){
		if( e != null && context != null ){
			Object view = viewMap.get(requestCode);
			// A SimpleLoadingView shows the error inline, with a retry bound to this controller
			// and code. Any other view, or no view at all, falls back to a long Toast.
			if( view != null && view instanceof SimpleLoadingView ){
				SimpleLoadingView loadingView = (SimpleLoadingView)view;
				loadingView.setMessage(e.getErrorMessage());
				loadingView.showRetry(this, requestCode);
			}else{
				Toast.makeText(context, e.getErrorMessage(), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	@Override
	public void hideLoading( int requestCode ){
		Object view = viewMap.get(requestCode);
		if( view != null ){
			if( view instanceof Dialog ){
				((Dialog)view).dismiss();
			}else if( view instanceof SimpleLoadingView ){
				((SimpleLoadingView)view).hideLoading();
			}else if( view instanceof View ){
				((View)view).setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	public void startRequest(int requestCode) {
		final RequestItem item = this.getRequest( requestCode );
		// A code with no stored item starts nothing.
		if( item != null ){
			this.putRequest(item, requestCode);
			new RequestThread( item , handler, this , requestCode ).start();
		}
	}
	
	@Override
	public RequestItem getRequest(int requestCode) {
		return (RequestItem)requests.get(requestCode);
	}
}
