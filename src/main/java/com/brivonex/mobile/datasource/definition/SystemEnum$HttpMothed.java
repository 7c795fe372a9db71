package com.brivonex.mobile.datasource.definition;

/**
 * 请求方式
 */
public enum SystemEnum$HttpMothed {POST, GET}
