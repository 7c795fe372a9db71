/*
 * Holds fixed integer identifiers for drawable images as static constants in a final class, read
 * directly by callers.
 */
package com.brivonex.mobile.demo;

public final class DrawableRes {
	public static final int ic_action_search = 0x7f020005;
	public static final int ic_launcher = 0x7f020014;
	public static final int list_arrow = 0x7f020015;
	public static final int no_data = 0x7f020017;
	public static final int no_pic = 0x7f020018;
	public static final int progress = 0x7f020019;
}
