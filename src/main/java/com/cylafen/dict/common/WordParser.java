package com.cylafen.dict.common;

/**
 * Reads a raw definition, whose senses are separated by the two characters \n, for display.
 */
public class WordParser {
    /**
     * Two characters, a backslash and an n, not a newline: the stored text holds them literally.
     */
    private static final String SENSE_SEPARATOR = "\\n";
    private static final int SHORT_LENGTH = 20;

    /**
     * The HTML the detail page shows: a line break between senses, the headword in bold.
     */
    public static String parseString(String raw, String japan) {
        String html = raw.replace(SENSE_SEPARATOR, "<br />");
        if (japan != null && japan.length() > 0) {
            // Every occurrence of the headword is bolded, not only the first.
            html = html.replace(japan, "<b>" + japan + "</b>");
        }
        return html;
    }

    /**
     * The list row's one line: the first sense, at most 20 characters.
     */
    public static String subChineseString(String text) {
        int end = text.indexOf(SENSE_SEPARATOR);
        String firstSense = end == -1 ? text : text.substring(0, end);
        return firstSense.length() > SHORT_LENGTH ? firstSense.substring(0, SHORT_LENGTH) : firstSense;
    }
}
