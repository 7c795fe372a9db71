/*
 * Response formats: the HTTP executor parses JSON, returns FILE streams, and closes the others.
 */
package com.brivonex.mobile.datasource.definition;

/**
 * 返回类型
 */
public enum SystemEnum$ResponseDataType {
	XML, JSON, CONTENT, BYTE, FILE
}
