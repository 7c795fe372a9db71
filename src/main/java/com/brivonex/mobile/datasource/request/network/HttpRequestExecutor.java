/*
 * Runs HttpRequest objects over Apache HttpClient. send builds a GET with a URL-encoded query or a
 * POST with a UTF-8 form body, applies the request's timeouts, and returns the HttpResponse only
 * for status 200, throwing otherwise. handleResponse then turns the entity, a raw stream or a
 * string into an InputStream and routes by response type. JSON is read, stored as source text,
 * parsed into a ResultItem and passed to the callback. FILE returns the open stream to the caller.
 * Other types are closed and leave a null data source. Failures become a failed IResponseData
 * carrying a fixed error.
 */
package com.brivonex.mobile.datasource.request.network;

import android.util.Log;

import com.brivonex.mobile.datasource.definition.SystemEnum$HttpMothed;
import com.brivonex.mobile.datasource.definition.SystemEnum$ResponseDataType;
import com.brivonex.mobile.datasource.request.RequestExecutor;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.request.callback.RequestCallback;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultError;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.util.DataUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.json.JSONObject;

/**
 * <p>标题：HttpRequestExecutor.java</p>
 * <p>类描述: Http数据请求类，负责调用执行，数据解析服务</p>
 */
public class HttpRequestExecutor extends RequestExecutor {
	/**
	 * Only this exact status counts as success; other 2xx codes such as 204 and any redirects lead
	 * to an exception.
	 */
	private static int successCode = 200;

    public HttpRequestExecutor(RequestCallback listener) {
        super(listener);
    }

    /**
     * 解析JSON响应流
     *
     * @param response
     * @param request
     * @param inputStream
     * @return
     */
	public ResultItem parseStream(IResponseData response,HttpRequest request,
			InputStream inputStream) {
		// Returned as an empty item when reading or parsing fails, after handleError has marked
		// the response failed.
		ResultItem res = new ResultItem();
		try {
			String data = null;
			// isZip picks DataUtils.readStreamToString; otherwise readText decodes with the
			// request's encode charset.
			if (request.isZip()) {
				data = DataUtils.readStreamToString(inputStream);
			} else {
				data = DataUtils.readText(inputStream,request.getEncode());
			}
			// Raw text is stored before parsing, so it stays available even if the JSON is
			// malformed.
			response.setSource(data);
			JSONObject jobj = new JSONObject(data);
			res = DataUtils.jsonToResultItem(jobj);
			if(listener!=null){
				listener.onResult(res,response,request);
			}
		} catch (Exception e) {
			handleError(e,response);
		}finally{
			// The stream is closed whether parsing succeeds or not, so a JSON stream never reaches
			// the caller.
			DataUtils.closeQuietly(inputStream);
		}
		return res;

	}
	/**
	 * 请求构建；实现Get方式
	 * 
	 * @param request
	 * @return
	 */
	public HttpGet buildGetRequest(HttpRequest request) {
		String url=buildGetUrl(request);
		return new HttpGet(url);
	}

	@Override
	public void handleError(Exception e,IResponseData response) {
		// Success is cleared on every call; the error object, with fixed code 404 and a fixed
		// message, is attached only when an exception is given.
		response.setSucesse(false);
		if(e!=null){
			response.setError(new ResultError(404, "系统繁忙，请稍后再试"));
		}
	}
	@Override
	public void handleResponse(Object dataSource,RequestItem request,
			IResponseData response) {
		// A null data source leaves the response exactly as execute set it.
		if(dataSource!=null){
			HttpRequest httpRequest = (HttpRequest) request;
			InputStream inputStream=null;
			if(dataSource instanceof HttpResponse){
				HttpEntity httpEntity=((HttpResponse) dataSource).getEntity();
				try {
					// If the entity cannot be read the stream stays null, the raw HttpResponse
					// remains the data source and the response is marked failed.
					inputStream = httpEntity.getContent();
				} catch (Exception e) {
					e.printStackTrace();
					handleError(e,response);
				}
			}else if(dataSource instanceof InputStream){
				inputStream = (InputStream)dataSource;
			}else if (dataSource instanceof String){
				// String.getBytes uses the platform default charset here, not the request's encode
				// setting.
				inputStream = new ByteArrayInputStream(((String)dataSource).getBytes());
			}
			if(inputStream!=null){
				try {
					Object result=null;
					if (httpRequest.getResponseType() == SystemEnum$ResponseDataType.JSON) {
						result=parseStream(response,httpRequest, inputStream);
					} else if(httpRequest.getResponseType() == SystemEnum$ResponseDataType.FILE) {
						// The stream is handed out unclosed, so the caller owns closing it.
						result=inputStream;
					} else {
						// Other types are not read, so the stream is closed here.
						DataUtils.closeQuietly(inputStream);
					}
					// Overwrites the HttpResponse stored by execute; for types other than JSON and
					// FILE it becomes null.
					response.setDataSource(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 请求构建：实现Post方式
	 * 
	 * @param request
	 * @return
	 */
	public HttpPost buildPostRequest(HttpRequest request) {
		HttpPost httpPost = new HttpPost(request.getRequestUrl());
		// Pairs follow paramNames order, and a null value is sent as an empty string, e.g. names
		// [id, q] with q null give id=<value> and q= with nothing after it.
		List<NameValuePair> paramsList=new ArrayList<NameValuePair>(request.getParamsName().size());
		if(request.hasParams()){
			int count=request.getParamsName().size();
			for (int i = 0; i < count; i++) {
				String key=(String) request.getParamsName().get(i);
				Object value=request.getParams().get(key);
				String v=value==null?"":value.toString();
				paramsList.add(new BasicNameValuePair(key, v));
			}
		}
		// Built only for the log line from the list's toString form; the real parameters travel in
		// the form entity.
		String postUrl = DataUtils.appendQuery(request.getRequestUrl(), paramsList.toString());
		if(listener!=null&&listener.isLogEnabled()){
			Log.i("HttpNetWorkHelper", "invoke post - "+postUrl);
		}
		try {
			httpPost.setEntity(new UrlEncodedFormEntity(paramsList, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a standard charset in Java, but the checked exception is still rethrown
			// unchanged through sneakyThrow.
			throw sneakyThrow(e);
		}
		return httpPost;
	}

	@Override
	public Object doRequest(RequestItem request) {
		return send(request);
	
	}
	
	/**
	 * 构造Get请求URL参数
	 */
	protected String buildGetUrl(HttpRequest request){
		StringBuffer searchContent = new StringBuffer();
		if(request.hasParams()){
			int count=request.getParamsName().size();
			for (int i = 0; i < count; i++) {
				String key=(String) request.getParamsName().get(i);
				Object value=request.getParams().get(key);
				try {
					// The first pair gets no separator and later ones get an ampersand; only
					// values are URL-encoded, not keys. Example: a=1 and b="x y" give a=1&b=x+y.
					searchContent.append(((i == 0) ? "" : "&") + key
							+ "="
							+ URLEncoder.encode(value==null?"":value.toString(), "UTF-8"));
				} catch (Exception e) {
					// An encoding failure drops that pair and the loop continues.
					e.printStackTrace();
				}
			}
		}
		String url = DataUtils.appendQuery(request.getRequestUrl(), searchContent.toString());
		if(listener!=null&&listener.isLogEnabled()){
			Log.i("HttpNetWorkHelper", "invoke get - "+url);
		}
		
		return url;
	}
	public Object send(RequestItem request) {
		// Casts unconditionally, so only HttpRequest items may be passed.
		HttpRequest httpRequest = (HttpRequest) request;
		try {
			if(!httpRequest.isValid()){
				throw new RuntimeException("未设置请求地址！");
			}
			// A new client is created for each call, with both timeouts taken from the request.
			HttpClient httpClient =new DefaultHttpClient(); 
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, httpRequest.getConnectTime());
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, httpRequest.getRequestTime());
	    	HttpResponse httpResponse=null;
	    	if(httpRequest.getMothed()==SystemEnum$HttpMothed.GET){
	    		httpResponse = httpClient.execute(buildGetRequest(httpRequest));
	    	}else{
				HttpPost httpPost=buildPostRequest(httpRequest);
				httpResponse = httpClient.execute(httpPost);
				
	    	}
			
			// Any other status becomes an exception, which execute routes to handleError.
			if (httpResponse.getStatusLine().getStatusCode() == successCode) {
				return httpResponse;
			} else {
				throw new RuntimeException("NET_CONECTION_ERROR");
			}
		}catch (Exception e) {
			e.printStackTrace();
			// Rethrows the original exception, checked or not, so execute receives it unwrapped.
			throw sneakyThrow(e);
		}


	}

	/**
	 * 将受检异常原样抛出，无需在方法签名中声明
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The unchecked cast lets a checked exception pass as T; the declared RuntimeException
		// return value is never actually produced.
		throw (T) thrown;
	}

}
