/*
 * Mutable record of four public strings, all set by its one constructor.
 */
package com.cylafen.model;

public class Sentence {
    public String orig;
    public String src_translit;
    public String trans;
    public String translit;

    /**
     * Parameters come in the order trans, orig, translit, src_translit, which is not the field
     * declaration order.
     */
    public Sentence(String paramTrans, String paramOrig, String paramTranslit, String paramSrcTranslit) {
        this.trans = paramTrans;
        this.orig = paramOrig;
        this.translit = paramTranslit;
        this.src_translit = paramSrcTranslit;
    }
}
