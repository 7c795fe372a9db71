/*
 * Sends a RequestItem to an executor chosen by its runtime type. An HttpRequest goes to an
 * HttpRequestExecutor and an SQLiteRequest to an SQLiteHandler, and both are built from AppState's
 * request provider. Each call creates a new executor, and any other type, or null, gives a null
 * response.
 */
package com.brivonex.mobile.datasource;

import com.brivonex.mobile.base.AppState;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.request.network.HttpRequest;
import com.brivonex.mobile.datasource.request.network.HttpRequestExecutor;
import com.brivonex.mobile.datasource.request.sqlite.SQLiteHandler;
import com.brivonex.mobile.datasource.request.sqlite.SQLiteRequest;
import com.brivonex.mobile.datasource.response.IResponseData;

public class RequestExecutor {

    public static HttpRequestExecutor createNetworkExecutor() {
        return new HttpRequestExecutor(AppState.getRequestProvider());

    }

    /**
     * RequestThread calls success() on the result inside its try block, so a null response ends up
     * in that thread's catch.
     */
    public static IResponseData execute(RequestItem request) {
        IResponseData response = null;
        if (request instanceof HttpRequest) {
            HttpRequestExecutor executor = RequestExecutor.createNetworkExecutor();
            response = executor.execute(request);
        } else if (request instanceof SQLiteRequest) {
            SQLiteHandler executor = RequestExecutor.createSqliteExecutor();
            response = executor.execute(request);
        }

        return response;
    }

    public static SQLiteHandler createSqliteExecutor() {
        return new SQLiteHandler(AppState.getRequestProvider());
    }

}
