/*
 * Shared constants: a log tag and the UTF-8 charset name.
 */
package com.cylafen.translate.common;

public class Constants {
	public final static String TAG = "TRANSLATE";
	public static final String ENCODING = "UTF-8";
}
