/*
 * Delivers request results on the handler's thread to the bound RequestController. setCallback
 * binds a controller and attaches it to the context and this handler. handleMessage acts only on
 * messages whose arg1 is 99999. It looks the request up by the code in what, then sends successful
 * responses to onProgress and failed ones to onError. hideLoading runs for each such message, even
 * when the request is missing or handling throws.
 */
package com.brivonex.mobile.base.handler;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.response.IResponseData;

public class ResponseHandler extends Handler {

    private Context context = null;

    private RequestController callback = null;

    public ResponseHandler(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setCallback(RequestController callback) {
        this.callback = callback;
        if(callback != null) {
            callback.attach(context, this);
        }
    }

    /**
     * A response counts as successful only if success() is true and hasError() is false, and the
     * request is released only on that path.
     */
    public void handleResponse(IResponseData responseData, RequestItem request, int requestCode) {
        if(responseData.success() && !responseData.hasError()) {
            callback.onProgress(responseData, requestCode);
            request.release();

        } else {
            callback.onError(responseData, responseData.getError(), requestCode);
        }
    }

    /**
     * arg1 carries resultCode, so handleMessage processes a message sent here only when resultCode
     * is 99999 and drops any other value.
     */
    public void sendResult(Object data, int requestCode, int resultCode, int error) {
        Message msg = new Message();
        msg.obj = data;
        msg.what = requestCode;
        msg.arg1 = resultCode;
        msg.arg2 = error;
        sendMessage(msg);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        int requestCode = msg.what;
        int resultCode = msg.arg1;

        // 99999 marks a message sent after a request was executed
        if(resultCode != 99999) {
            return;
        }

        try {
            Object item = msg.obj;
            if(callback != null) {
                RequestItem request = callback.getRequest(requestCode);
                // Responses are dropped when the request has stopped accepting results or the
                // payload is not an IResponseData.
                if(request != null && request.isCanReceive() && item != null && item instanceof IResponseData) {
                    handleResponse((IResponseData)item, request, requestCode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }  finally {
            if(callback != null) {
                callback.hideLoading(requestCode);
            }
        }
    }

}
