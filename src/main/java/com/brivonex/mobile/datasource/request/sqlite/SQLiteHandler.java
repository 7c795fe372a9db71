/*
 * Runs SQLite statements described by an SQLiteRequest against a DatabaseHelper opened on the
 * request's database name. doRequest chooses the path from the statement text. Statements
 * beginning with SELECT are queried and their row list returned. Others run either as a batch or
 * as a single execution, and return null. handleError turns any failure into a ResultError on the
 * response.
 */
package com.brivonex.mobile.datasource.request.sqlite;

import com.brivonex.mobile.datasource.request.RequestExecutor;
import com.brivonex.mobile.datasource.request.RequestItem;
import com.brivonex.mobile.datasource.request.callback.RequestCallback;
import com.brivonex.mobile.datasource.response.IResponseData;
import com.brivonex.mobile.datasource.response.result.ResultError;
import com.brivonex.mobile.util.DatabaseHelper;

import java.util.List;

/**
 * @description SQlite 请求执行 
 */
public class SQLiteHandler extends RequestExecutor {

    public SQLiteHandler(RequestCallback callback){
        super(callback);
    }

    /**
     * 返回错误处理
     */
    @Override
    public void handleError(Exception e, IResponseData response) {
        e.printStackTrace();
        // Every exception maps to the same code 500 and fixed message, whatever its cause.
        response.setError(new ResultError(500, "获取数据超时"));
    }

    /**
     * 返回数据处理
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleResponse(Object result, RequestItem request, IResponseData response) {

    }

    /**
     * Synchronized, so concurrent calls on one handler run one at a time. The cast throws
     * ClassCastException for any other request type.
     */
    @Override
    public synchronized Object doRequest(RequestItem request) {
        List result = null;
        SQLiteRequest sqliteRequest = (SQLiteRequest) request;
        if (!sqliteRequest.isValid()) {
            throw new RuntimeException("SQL未配置");
        }
        DatabaseHelper db = new DatabaseHelper(sqliteRequest.getDatabase());

        // Trimmed and upper-cased only for the prefix test, so "  select ..." counts as a query.
        // The original text is what actually runs.
        String upperSql = sqliteRequest.getSql().trim().toUpperCase();

        String[] args = sqliteRequest.getArgs();
        // A missing args array becomes an empty one, so query and execute receive no bound values.
        if (args == null) {
            args = new String[0];
        }

        if (upperSql.startsWith("SELECT")) {
            result = db.query(sqliteRequest.getSql(), args);
        } else if (sqliteRequest.getArgsList() != null && sqliteRequest.getArgsList().size() > 0) {
            // A non-empty argsList takes precedence over args: the statement runs through
            // executeBatch with that list, and args is ignored.
            db.executeBatch(sqliteRequest.getSql(), sqliteRequest.getArgsList());
        } else {
            db.execute(sqliteRequest.getSql(), (Object[]) args);
        }
        return result;
    }
}
