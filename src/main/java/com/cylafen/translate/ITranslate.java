/*
 * Contract for translating text from one language code to another.
 */
package com.cylafen.translate;

public interface ITranslate {
	public String translate(String src, String from, String to)throws Exception;

}
