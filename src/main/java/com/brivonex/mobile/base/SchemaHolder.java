/*
 * Holds one static schema string that getSchema returns to callers.
 */
package com.brivonex.mobile.base;

public class SchemaHolder {

	private static String schema = "";
	
	public static String getSchema( String name ){
		return schema;
	}
}
