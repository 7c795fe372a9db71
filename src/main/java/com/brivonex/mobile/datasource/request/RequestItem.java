/*
 * Minimal contract executors rely on: context injection, receive and queue flags, release, and the
 * status that execute moves through its states.
 */
package com.brivonex.mobile.datasource.request;

import android.content.Context;

import com.brivonex.mobile.datasource.definition.SystemEnum$RequestStatus;

public interface RequestItem {
	
	public void setConntext(Context context);
	
	public boolean isCanReceive();
	
	public boolean isQueueRequest();
	
	public void release();
	
	public SystemEnum$RequestStatus getRequestStatus();
	
	public void setRequestStatus(SystemEnum$RequestStatus status);
}
