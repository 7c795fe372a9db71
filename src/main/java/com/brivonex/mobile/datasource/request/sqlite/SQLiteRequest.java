/*
 * Carries one SQLite statement, the name of its database file and its bound arguments for
 * SQLiteHandler. A request is valid only with non-empty SQL, and the database defaults to data.db.
 * args serves a single execution, while a non-empty argsList makes the handler run the statement
 * in batch.
 */
package com.brivonex.mobile.datasource.request.sqlite;

import com.brivonex.mobile.datasource.request.BaseRequestItem;
import com.brivonex.mobile.util.DataUtils;

import java.util.List;

/**
 * @description sqlite 请求封装
 */
public class SQLiteRequest extends BaseRequestItem {

    private static final long serialVersionUID = 4222350857674529367L;

    private String            database         = "data.db";

    private String            sql;

    private String[]          args;

    private List              argsList;

    public SQLiteRequest(String sql){
        this.sql = sql;
    }

    public SQLiteRequest(String sql, String... args){
        this.sql = sql;
        this.args = args;
    }

    /**
     * Java prefers this fixed-arity constructor over the varargs one. So new SQLiteRequest(sql,
     * "x") sets the database to "x" and binds no arguments.
     */
    public SQLiteRequest(String sql, String database){
        this.sql = sql;
        this.database = database;
    }

    public SQLiteRequest(String sql, String database, String... args){
        this.sql = sql;
        this.database = database;
        this.args = args;
    }

    public String[] getArgs() {
        return args;
    }

    public List getArgsList() {
        return argsList;
    }

    public String getDatabase() {
        return database;
    }

    @Override
    public String getRequestType() {
        return "SQLITE";
    }

    public String getSql() {
        return sql;
    }

    @Override
    public boolean isValid() {
        return !DataUtils.isEmpty(sql);
    }

    @Override
    public void release() {
        // Clears args after the base release; sql, database and argsList stay set.
        super.release();
        args = null;
    }

    public void setArgs(String[] args) {
        this.args = args;
    }

    public void setArgsList(List argsList) {
        this.argsList = argsList;
    }

    public void setDatabase(String database) {
        this.database = database;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }
}
