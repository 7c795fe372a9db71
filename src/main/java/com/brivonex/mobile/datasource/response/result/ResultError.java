/*
 * Wraps an error as a ResultItem whose inherited values map holds the code under ERROR_CODE and
 * the message under ERROR_MESSAGE. The getters read those keys back.
 */
package com.brivonex.mobile.datasource.response.result;

/**
 * @description 错误对象封装
 */
public class ResultError extends ResultItem {

   
    private static final long serialVersionUID = 2571974132500358079L;

    public ResultError(int errorCode, String message){
        addValue("ERROR_CODE", errorCode);
        addValue("ERROR_MESSAGE", message);
    }

    public ResultError(ResultItem error){
        // A null source yields an error with no values set.
        if (error != null) {
            values.putAll(error.getValues());
            addValue("ERROR_CODE", error.getValue("ERROR_CODE"));
            addValue("ERROR_MESSAGE", error.getValue("ERROR_MESSAGE"));
        }
    }

    public int getErrorCode() {
        return getIntValue("ERROR_CODE");
    }

    public String getErrorMessage() {
        return getString("ERROR_MESSAGE");
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
