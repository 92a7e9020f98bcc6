/*
 * Shared static values: a log tag, two search-mode codes and two string keys used elsewhere.
 */
package com.cylafen.dict.common;

public class Constants {
    public static String TAG = "JAPAN_DICT";

    public static int FULL_SEARCH = 0;    // 完全搜索
    public static int FILTER_SEARCH = 1;  // 篩選搜索
    // 設置收藏的字
    public static String SETTING_FAV_WORDS = "SETTING_FAV_WORDS";

    public static String IDS = "IDS";
}
