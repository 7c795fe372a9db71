/*
 * Describes one HTTP call for HttpRequestExecutor: URL, GET or POST, response format, timeouts,
 * text charset, and flags for signing and for which reader decodes the body, on top of the
 * parameters inherited from BaseRequestItem. Each constructor sets GET, signing on, isZip on and
 * UTF-8. The constructors without a URL default to JSON, while the URL-only one defaults to
 * CONTENT. isValid checks the URL, and send refuses to connect when it fails.
 */
package com.brivonex.mobile.datasource.request.network;

import com.brivonex.mobile.base.handler.ResponseHandler;
import com.brivonex.mobile.datasource.definition.SystemEnum$HttpMothed;
import com.brivonex.mobile.datasource.definition.SystemEnum$ResponseDataType;
import com.brivonex.mobile.datasource.request.BaseRequestItem;
import com.brivonex.mobile.util.DataUtils;

import java.io.InputStream;

/**
 * <p>标题：HttpRequest.java</p>
 */
public class HttpRequest extends BaseRequestItem{
	
	private static final long serialVersionUID = -3042737790039431801L;
	/**
	 * Milliseconds, applied as the client's CONNECTION_TIMEOUT; 60000 is one minute.
	 */
	private int connectTime = 60000;
	/**
	 * Milliseconds, applied as the socket read timeout (SO_TIMEOUT) while waiting for data.
	 */
	private int requestTime = 60000;
	private SystemEnum$ResponseDataType responseType;
	private SystemEnum$HttpMothed mothed;
	private String requestUrl;
	private ResponseHandler handler;
	private boolean isZip;
	/**
	 * Read by RequestExecutor.prepare; when true, DataUtils.signRequest runs after onPrepare.
	 */
	private boolean isSign;
	private InputStream streamConnect;
	private Object objectService;
	/**
	 * Charset used by DataUtils.readText only when isZip is false.
	 */
	private String encode;
	
	public HttpRequest(){
		super();
		requestUrl = "";
		responseType = SystemEnum$ResponseDataType.JSON;
		mothed = SystemEnum$HttpMothed.GET;
		isZip = true;
		isSign = true;
		encode = "UTF-8";
	}
	public HttpRequest(String url){
		// A bare URL request expects CONTENT, whose stream the executor closes without parsing.
		this(url,SystemEnum$ResponseDataType.CONTENT);
	}
	/**
	 * Keeps the given object, readable via getObjectService, and leaves the URL empty until
	 * setRequestUrl is called.
	 */
	public HttpRequest(Object serviceObject){
		super();
		requestUrl = "";
		responseType = SystemEnum$ResponseDataType.JSON;
		mothed = SystemEnum$HttpMothed.GET;
		isZip = true;
		isSign = true;
		encode = "UTF-8";
		this.objectService = serviceObject;
	}
	public HttpRequest(String url,SystemEnum$ResponseDataType responseType){
		super();
		this.requestUrl = url;
		this.responseType = responseType;
		isZip = true;
		isSign = true;
		encode = "UTF-8";
		mothed = SystemEnum$HttpMothed.GET;
	}
	public int getConnectTime() {
		return connectTime;
	}
	public void setConnectTime(int connectTime) {
		this.connectTime = connectTime;
	}
	public int getRequestTime() {
		return requestTime;
	}
	public void setRequestTime(int requestTime) {
		this.requestTime = requestTime;
	}
	public SystemEnum$ResponseDataType getResponseType() {
		return responseType;
	}
	public void setResponseType(SystemEnum$ResponseDataType responseType) {
		this.responseType = responseType;
	}
	public SystemEnum$HttpMothed getMothed() {
		return mothed;
	}
	public void setMothed(SystemEnum$HttpMothed mothed) {
		this.mothed = mothed;
	}
	
	public String getRequestUrl() {
		return requestUrl;
	}
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	public boolean isZip() {
		return isZip;
	}
	public void setZip(boolean isZip) {
		this.isZip = isZip;
	}
	
	public boolean isSign() {
		return isSign;
	}
	public void setSign(boolean isSign) {
		this.isSign = isSign;
	}
	public ResponseHandler getHandler() {
		return handler;
	}
	public void setHandler(ResponseHandler handler) {
		this.handler = handler;
	}
	public InputStream getStreamConnect() {
		return streamConnect;
	}
	public void setStreamConnect(InputStream streamConnect) {
		this.streamConnect = streamConnect;
	}
	public void setObjectService(Object objectService) {
		this.objectService = objectService;
	}
	public Object getObjectService() {
		return objectService;
	}
	/* (non-Javadoc)
	 * @see com.brivonex.mobile.datasource.request.BaseRequestItem#getRequestType()
	 */
	@Override
	public String getRequestType() {
		// Overrides the base, which returns null.
		return "HTTP";
	}
	public String getEncode() {
		return encode;
	}
	public void setEncode(String encode) {
		this.encode = encode;
	}
	/* (non-Javadoc)
	 * @see com.brivonex.mobile.datasource.request.BaseRequestItem#isValid()
	 */
	@Override
	public boolean isValid() {
		// Relies on DataUtils.isEmpty for the URL; send throws before connecting when this is
		// false.
		return !DataUtils.isEmpty(requestUrl);
	}
	
}
