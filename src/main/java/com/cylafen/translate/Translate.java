package com.cylafen.translate;

import com.cylafen.translate.common.Constants;
import com.cylafen.translate.common.TranslateBase;

import java.net.URLEncoder;

/**
 * Asks the translation server for src in the language to, and returns its JSON answer unchanged.
 * The server's address is the system property translate.url.
 */
public class Translate extends TranslateBase {
	private static final String DEFAULT_URL = "http://translate.google.cn/translate_a/t";

	@Override
	public String translate(String src, String from, String to) throws Exception {
		// The property is read on each call, so setting it later redirects the next request, as
		// the tests do.
		String url = System.getProperty("translate.url", DEFAULT_URL) + "?client=t&sl=" + from
				+ "&tl=" + to + "&text=" + URLEncoder.encode(src, Constants.ENCODING);
		return getJsonString(url);
	}
}
