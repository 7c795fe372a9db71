/*
 * Holds the outcome of one data request: the parsed data object, the raw text, an optional
 * ResultError and a success flag. Executors fill it through the setters, and callers read it back
 * through typed accessors that cast the single dataSource. The caller must therefore know which
 * kind of object the request produced. hasError and success read separate fields, and each setter
 * changes only its own field.
 */
package com.brivonex.mobile.datasource.response;

import com.brivonex.mobile.datasource.response.result.ResultError;
import com.brivonex.mobile.datasource.response.result.ResultItem;
import com.brivonex.mobile.util.DataUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * @description 请求返回数据
 */
public class IResponseData implements Serializable {

    private static final long serialVersionUID = -520246611117523469L;
    /**
     * 数据源
     */
    private Object            dataSource       = null;

    /**
     * 原始返回数据
     */
    private String            source;

    /**
     * 错误返回数据
     */
    private ResultError       error            = null;

    /**
     * 请求返回标识
     */
    private boolean           sucesse          = false;

    public String getContent() {
        // Never returns null: empty or missing raw text becomes "".
        return DataUtils.isEmpty(source) ? "" : source;
    }

    public Object getDataSource() {
        return dataSource;
    }

    @SuppressWarnings("unchecked")
    public Object getDataSource(Class clazz) {
        return dataSource;
    }

    /**
     * 错误信息返回
     */
    public ResultError getError() {
        return error;
    }

    /**
     * 返回结果数据获取
     */
    public ResultItem getResultItem() {
        // Throws ClassCastException when dataSource holds another type, such as an InputStream.
        return (ResultItem) getDataSource(ResultItem.class);
    }

    public ResultItem getResultItem(String path) {
        // Needs a ResultItem data source. With none set, getResultItem yields null and this call
        // throws NullPointerException.
        return getResultItem().getItem(path);
    }

    @SuppressWarnings("unchecked")
    public List getResultItems(String path) {
        return getResultItem().getItems(path);
    }

    public InputStream getResultStream() {
        return (InputStream) getDataSource(InputStream.class);
    }

    /**
     * 判断是否有错误
     */
    public boolean hasError() {
        return error != null;
    }

    public void setDataSource(Object dataSource) {
        this.dataSource = dataSource;
    }

    public void setError(ResultError error) {
        this.error = error;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSucesse(boolean sucesse) {
        this.sucesse = sucesse;
    }

    public boolean success() {
        return this.sucesse;
    }
}
