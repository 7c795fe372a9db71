/*
 * Starts one RequestThread per request, and all of them share one ResponseHandler. Each thread
 * points that handler at its own controller when it is built. The two-argument execute uses
 * request code 0.
 */
package com.brivonex.mobile.base.handler;

import com.brivonex.mobile.base.controller.RequestController;
import com.brivonex.mobile.datasource.request.RequestItem;

public class RequestLauncher {

    private ResponseHandler handler = null;

    public RequestLauncher(ResponseHandler handler) {
        this.handler = handler;
    }

    public void execute(RequestItem requestItem, RequestController callback) {
        execute(requestItem, callback, 0);
    }

    public void execute(RequestItem requestItem, RequestController callback, int requestCode) {
        new RequestThread(requestItem, handler, callback, requestCode).start();
    }
}
