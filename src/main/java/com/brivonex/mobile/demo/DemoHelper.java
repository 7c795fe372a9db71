/*
 * A final class with no members; nothing in it runs.
 */
package com.brivonex.mobile.demo;

public final class DemoHelper {

}
