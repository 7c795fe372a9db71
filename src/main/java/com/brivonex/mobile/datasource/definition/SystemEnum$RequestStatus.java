package com.brivonex.mobile.datasource.definition;

/**
 * 响应状态
 */
public enum SystemEnum$RequestStatus {
	/**
	 * RequestExecutor.execute moves a request from NONE to REQUESTING, then FINISH when it ends.
	 */
	NONE, REQUESTING, FINISH
}
