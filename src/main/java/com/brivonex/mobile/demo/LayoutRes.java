/*
 * Holds fixed integer identifiers for layouts as static constants in a final class, read directly
 * by callers.
 */
package com.brivonex.mobile.demo;

public final class LayoutRes {
	public static final int audio_layout = 0x7f040002;
	public static final int image_demo = 0x7f040003;
	public static final int list_demo = 0x7f040005;
	public static final int list_item_demo = 0x7f040006;
	public static final int main = 0x7f040008;
	public static final int test_header = 0x7f04000a;
}
