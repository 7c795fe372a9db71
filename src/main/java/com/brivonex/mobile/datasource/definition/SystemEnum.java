/*
 * Holds no members; the related enums are separate top-level types in this package.
 */
package com.brivonex.mobile.datasource.definition;

public class SystemEnum {
}
