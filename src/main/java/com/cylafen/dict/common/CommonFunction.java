package com.cylafen.dict.common;

public class CommonFunction {
    /**
     * A word worth searching holds at least one character that isn't a space.
     */
    public static boolean isValidWord(String word) {
        // Null, empty and all-whitespace words fail; trim also drops tabs and newlines.
        return word != null && word.trim().length() > 0;
    }
}
