/*
 * Contract for a request controller: it stores RequestItems by code, starts them, shows and hides
 * a loading view, and receives success, progress and error callbacks. BaseRequestController reads
 * the context and handler given to attach in showLoading, onError and startRequest, so attach is
 * called before those.
 */
package com.brivonex.mobile.base.controller;

import android.content.Context;

import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultError;

/**
 * The int requestCode identifies one request across storing, starting, loading views and result
 * callbacks.
 */
public interface RequestController {

	/**
	 * 	onSuccess 消息接收
	 * @param value
	 * @param requestCode
	 */
	public abstract void onSuccess(final IResponseData value, int requestCode );
	
	public abstract void onProgress(final IResponseData value, int requestCode );
		
	public abstract void onError( final IResponseData response , ResultError e , int requestCode );
		
	public abstract void showLoading( int requestCode );
	
	public abstract void hideLoading( int requestCode );
	
	public abstract void startRequest( int requestCode );
	
	public abstract void attach( Context context , ResponseHandler handler );
	
	public void putRequest(RequestItem item , int requestCode );
	
	public abstract RequestItem getRequest( int requestCode );
	
}
