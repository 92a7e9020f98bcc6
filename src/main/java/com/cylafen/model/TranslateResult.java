/*
 * Mutable container for translation output. The list fields, sentences and definitions start
 * empty, and the other strings start null. dictToString turns the dicts list into HTML.
 */
package com.cylafen.model;

import java.util.ArrayList;
import java.util.Iterator;

public class TranslateResult {
    public String orign;
    public String phonetic;
    public String phonetic2;
    public String synonyms;
    public String trans;
    public ArrayList<String> relationWords = new ArrayList<>();
    public ArrayList<Dict> dicts = new ArrayList<>();
    public String src_translit;
    public String sentences = "";
    public String definitions = "";
    public ArrayList<String> sentenceArr = new ArrayList<>();

    /**
     * Each Dict appends its pos in strong tags, a break, then its terms and a break. For example,
     * pos "noun" and terms "cat" give <strong>noun</strong><br />cat<br />.
     */
    public String dictToString() {
        // A null or empty list yields an empty string rather than null.
        if (this.dicts == null || this.dicts.size() <= 0) {
            return "";
        }
        StringBuffer sb2 = new StringBuffer();
        Iterator<Dict> iterator = this.dicts.iterator();
        while (iterator.hasNext()) {
            Dict d = iterator.next();
            sb2.append("<strong>");
            sb2.append(d.pos);
            sb2.append("</strong>");
            sb2.append("<br />");
            sb2.append(d.terms);
            sb2.append("<br />");
        }
        return sb2.toString();
    }
}
