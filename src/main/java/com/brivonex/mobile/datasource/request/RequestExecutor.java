/*
 * Template for running one request: execute prepares it, marks it REQUESTING, lets the subclass
 * fetch raw data with doRequest, records that data as successful, then passes it to handleResponse
 * for parsing. Any exception from these steps goes to handleError on the same IResponseData, and
 * the status ends at FINISH either way. The callback given at construction is optional; when
 * present it can adjust and log requests.
 */
package com.brivonex.mobile.datasource.request;

import android.util.Log;

import com.brivonex.mobile.datasource.definition.SystemEnum$RequestStatus;
import com.brivonex.mobile.datasource.request.callback.RequestCallback;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.util.DataUtils;

/**
 * <p>标题：RequestExecutor.java</p>
 * <p>类描述: 请求执行</p>
 */
public abstract class RequestExecutor {
	/**
	 * May be null; every use checks it first.
	 */
	protected RequestCallback listener = null;
	
	/**
	 * 执行具体请求，由子类实现；
	 * @return
	 */
	public abstract Object doRequest(RequestItem request);
	
	/**
	 * 返回信息封装，由子类继承；
	 */
	public abstract void handleResponse(Object dataSource,RequestItem request,IResponseData response);
	
	/**
	 * 错误信息封装，由子类继承；
	 */
	public abstract void handleError(Exception e,IResponseData response);
	
	/**
	 * 构造
	 */
	public RequestExecutor(RequestCallback listener) {
		this.listener = listener;
	}
	

	/**
	 * 执行请求
	 * 
	 * @param request
	 * @return
	 */
	public IResponseData execute(RequestItem request) {
		// Created before the try so the caller always gets an object back, even after a failure.
		IResponseData response = new IResponseData();
		try {
			prepare(request);
			request.setRequestStatus(SystemEnum$RequestStatus.REQUESTING);
			final Object dataSource = doRequest(request);
			response.setDataSource(dataSource);//请求完成
			// Success is set before parsing; handleResponse or handleError may still reset it to
			// false.
			response.setSucesse(true);
			handleResponse(dataSource,request,response);//数据分析处理
			if(listener != null && listener.isLogEnabled()){
				Log.d("input data", response.getContent());
			}			
			request.setRequestStatus(SystemEnum$RequestStatus.FINISH);

		} catch (Exception e) {
			handleError(e,response);
			request.setRequestStatus(SystemEnum$RequestStatus.FINISH);
		}
		return response;
	}
	

	/**
	 * 准备item数据;
	 * 
	 * @param item
	 */
	protected void prepare(RequestItem item) {

		//HttpRequest实例才需要走该方法
		if (item instanceof HttpRequest && item !=null) {
			HttpRequest httpRequest =  ((HttpRequest) item);
			//预处理参数
			if(listener != null && httpRequest.isCanPrepared()){
				listener.onPrepare(httpRequest);
			}
			//开启请求签名则进行签名操作
			if(httpRequest.isSign()){
				// Signing runs after onPrepare, so any parameters the callback adds are part of
				// what DataUtils.signRequest sees.
				DataUtils.signRequest(httpRequest);
			}
		}
	}
	
	
}
