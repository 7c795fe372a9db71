/*
 * Holds the state that request subclasses share: an Android context, queue and receive flags, a
 * lifecycle status, and named parameters kept in a sorted map plus a list that records first-added
 * order. Subclasses supply the request type and the validity check, whose defaults here are null
 * and false. Executors walk the name list in order to build query strings and form bodies, so
 * params and paramNames should change together through addParameter. release drops the context and
 * empties both collections.
 */
package com.brivonex.mobile.datasource.request;

import android.content.Context;

import com.brivonex.mobile.datasource.definition.SystemEnum$RequestStatus;
import com.brivonex.mobile.datasource.response.result.ResultItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * <p>标题：BaseRequestItem.java</p>
 */
public abstract class BaseRequestItem extends ResultItem implements
		RequestItem {
	private static final long serialVersionUID = -1295277850590192862L;
	
	//请求基础参数
	protected Context context = null;
	protected boolean queueRequest = false;
	/**
	 * Defaults to true, so a response is expected unless a caller turns it off.
	 */
	protected boolean canReceive = true;
	protected SystemEnum$RequestStatus requestStats = SystemEnum$RequestStatus.NONE;
	
	//请求体参数
	protected TreeMap params = new TreeMap();
	/**
	 * Records names in first-added order; the TreeMap alone would yield them sorted by key.
	 */
	protected List paramNames = new ArrayList();
	
	/**
	 * When true, RequestExecutor.prepare hands an HttpRequest to the callback's onPrepare hook
	 * before signing.
	 */
	private boolean canPrepared = true;
	
	public String getRequestType() {
		return null;
	}
	
	public void addParameter(String name, Object value) {
		// A repeated name keeps its first position and only its value is replaced, e.g. adding
		// a=1, b=2, then a=3 leaves order [a, b] with a mapped to 3.
		if(!paramNames.contains(name)) {
			paramNames.add(name);
		}
		
		params.put(name, value);
	}
	
	
	/**
	 * 释放资源
	 */
	public void release() {
		// Any exception while clearing is swallowed, so release never throws.
		try {
			context = null;
			params.clear();
			paramNames.clear();
		} catch(Exception e) {
			
		}
	}
	

	/**
	 * 是否验证数据有效性，由子类继承；主要针对于URL；
	 * @return
	 */
	public boolean isValid() {
		// Base default reports invalid; HttpRequest overrides it to depend on its URL.
		return false;
	}
	

	/**
	 * 获取参数状态是否可预处理
	 * @return
	 */
	public boolean isCanPrepared() {
		return canPrepared;
	}

	public void setCanPrepared(boolean canPrepared) {
		this.canPrepared = canPrepared;
	}
	
	/**
	 * 获取响应是否需要返回
	 * @return
	 */
	public boolean isCanReceive() {
		return canReceive;
	}

	public void setCanReceive(boolean canReceive) {
		this.canReceive = canReceive;
	}

	/**
	 * 获取请求转态
	 * @return
	 */
	public SystemEnum$RequestStatus getRequestStats() {
		return requestStats;
	}

	public void setRequestStats(SystemEnum$RequestStatus requestStats) {
		this.requestStats = requestStats;
	}

	/**
	 * 获取队列转态
	 * @return
	 */
	public boolean isQueueRequest() {
		return queueRequest;
	}

	public void setQueueRequest(boolean queueRequest) {
		this.queueRequest = queueRequest;
	}
	
	

	public boolean hasParams() {
		return params != null && params.size() > 0;
	}
	
	public void setParamNames(List paramNames) {
		// Replaces the order list without touching params, so callers must keep the two
		// consistent.
		this.paramNames = paramNames;
	}
	
	public List getParamsName() {
		return paramNames;
	}
	
	public TreeMap getParams() {
		return params;
	}
	
	public boolean hasFileItems() {
		if(hasParams()) {
			// Scans every value; a single java.io.File among them is enough to return true.
			Iterator iterator=params.entrySet().iterator();
			while(iterator.hasNext()){
				Map.Entry entry=(Map.Entry)iterator.next();
				Object value=entry.getValue();
				if(value instanceof File){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void setConntext(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Reads the same field as getRequestStats; this pair satisfies RequestItem.
	 */
	@Override
	public SystemEnum$RequestStatus getRequestStatus() {
		return requestStats;
	}

	@Override
	public void setRequestStatus(SystemEnum$RequestStatus status) {
		this.requestStats = status;
	}
}
