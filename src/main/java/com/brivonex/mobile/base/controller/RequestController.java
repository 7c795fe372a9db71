package com.brivonex.mobile.base.controller;

import android.content.Context;

import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultError;

/**
 * The int method identifies one request across storing, starting, loading views and result
 * callbacks.
 */
public interface RequestController {

	/**
	 * 	onSuccess 消息接收
	 * @param value
	 * @param method
	 */
	public abstract void onSuccess(final IResponseData value, int method );
	
	public abstract void onProgress(final IResponseData value, int method );
		
	public abstract void onError( final IResponseData response , ResultError e , int method );
		
	public abstract void showLoading( int method );
	
	public abstract void hideLoading( int method );
	
	public abstract void startRequest( int method );
	
	/**
	 * In BaseRequestController, showLoading does nothing until attach has supplied a handler.
	 */
	public abstract void attach( Context context , ResponseHandler handler );
	
	public void putRequest(RequestItem item , int method );
	
	public abstract RequestItem getRequest( int method );
	
}
