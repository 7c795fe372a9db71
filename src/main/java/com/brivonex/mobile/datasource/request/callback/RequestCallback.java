/*
 * Hooks a caller plugs into an executor: onPrepare adjusts an HTTP request before signing,
 * onResult receives each parsed JSON result, and isLogEnabled gates request and response logging.
 */
package com.brivonex.mobile.datasource.request.callback;

import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultItem;

/**
 * <p>标题：RequestCallback.java</p>
 * <p>类描述: 接口调用处理实现回调接口</p>
 */
public interface RequestCallback{
	public void onPrepare(RequestItem request);
	public void onResult(ResultItem res,IResponseData response,HttpRequest request);
	public boolean isLogEnabled();
}
