/*
 * Process-wide mutable flags that the connectivity receiver reads and rewrites across broadcasts.
 */
package com.mellalor.myrecycleview.listview;

public class Constants {
	public static boolean HAVE_NET = true;
	public static boolean CAN_TOAST = true;
}
