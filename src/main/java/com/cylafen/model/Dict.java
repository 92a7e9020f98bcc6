/*
 * Mutable pair of public strings, pos and terms, that TranslateResult.dictToString renders as
 * HTML.
 */
package com.cylafen.model;

public class Dict {
    public String pos;
    public String terms;
}
