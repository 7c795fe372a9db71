/*
 * Holds fixed integer identifiers for views as static constants in a final class, read directly by
 * callers. The demo ones name text, image, list and button views, and the last names a loader
 * view.
 */
package com.brivonex.mobile.demo;

public final class IdRes {
	public static final int audio_demo_btn = 0x7f0b000c;
	public static final int demo_image = 0x7f0b0004;
	public static final int demo_image1 = 0x7f0b0005;
	public static final int demo_image2 = 0x7f0b0006;
	public static final int demo_image3 = 0x7f0b0007;
	public static final int demo_listview = 0x7f0b0008;
	public static final int demo_text = 0x7f0b0002;
	public static final int demo_text_logic = 0x7f0b0003;
	public static final int image_demo_btn = 0x7f0b000a;
	public static final int list_demo_btn = 0x7f0b000b;
	public static final int listview = 0x7f0b0001;
	public static final int loader = 0x7f0b000d;
}
