/*
 * Stand-in for the ad SDK's settings: no address to report clicks to.
 */
package com.jalnotra.util;

public class AdViewUtils {
	public static String t = "";
}
