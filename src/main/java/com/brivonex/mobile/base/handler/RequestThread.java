package com.brivonex.mobile.base.handler;

import android.os.Message;

import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.datasource.RequestExecutor;
import com.brivonex.mobile.datasource.definition.SystemEnum$RequestStatus;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.response.IResponseData;

/**
 * Runs one request off the handler's thread and posts the outcome back through the handler.
 */
public class RequestThread extends Thread {

    private RequestItem request = null;

    private Runnable runnable = null;

    private ResponseHandler handler = null;

    private RequestController callback = null;

    private int requestCode = 0;

    public RequestThread(RequestItem request, ResponseHandler handler, RequestController callback,
                         int requestCode) {
        this.request = request;
        this.handler = handler;
        this.requestCode = requestCode;
        this.callback = callback;

        // Each new thread rebinds the shared handler to its own callback; the result is handed
        // back with it in run, as a later thread may have rebound the handler by then.
        this.handler.setCallback(callback);
    }


    /**
     * A queued request is skipped, not delayed, while a stored request with the same code is
     * unfinished. Non-queued requests always run.
     */
    protected boolean canRun() {
        boolean queue = request.isQueueRequest();
        RequestItem existed = callback.getRequest(requestCode);
        return !queue || existed == null || SystemEnum$RequestStatus.FINISH == existed.getRequestStatus();
    }

    @Override
    public void run() {
        IResponseData response = null;
        boolean run = true;

        try {
            callback.showLoading(requestCode);

            if (request != null) {
                run = canRun();
                if (run) {
                    // Stored before running, so canRun finds it for the next queued request with
                    // this code.
                    callback.putRequest(request, requestCode);
                    request.setConntext(handler.getContext());
                    response = RequestExecutor.execute(request);
                    // onSuccess runs on this worker thread. The handler calls onProgress later on
                    // its own thread.
                    if (response.success())
                        callback.onSuccess(response, requestCode);
                }
            } else {
                if (runnable != null) runnable.run();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // A skipped request posts nothing, so its loading is never hidden. The response is
            // null if execution threw.
            if (run && handler != null) {
                // 99999 tells the handler that a request was executed. The handler is pointed at
                // this thread's callback on its own thread, right as it handles the result.
                final Message msg = handler.obtainMessage(requestCode, request == null ? 0 : 99999, 0, response);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        handler.setCallback(callback);
                        handler.dispatchMessage(msg);
                    }
                });
            }
        }
    }

}
