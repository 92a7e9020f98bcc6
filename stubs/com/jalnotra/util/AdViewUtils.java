package com.jalnotra.util;

/**
 * Stand-in for the ad SDK's settings: no address to report clicks to.
 */
public class AdViewUtils {
	public static String t = "";
}
