/*
 * Holds the integer layout identifier that MainActivity passes to setContentView.
 */
package com.brivonex.ulimageloader;

public final class LayoutIds {
	public static final int activity_main = 2130968576;

	public LayoutIds() {
	}
}
