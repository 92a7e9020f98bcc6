package com.cylafen.translate.common;

import com.cylafen.translate.ITranslate;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class TranslateBase implements ITranslate {

	/**
	 * GETs the url and returns the body as text, or null when the status isn't 200; a failed
	 * request throws.
	 */
	public static String getJsonString(String url) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			// getResponseCode sends the request; an unreachable server throws here rather than
			// returning null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream input = connection.getInputStream();
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int length;
			while ((length = input.read(buffer)) != -1) {
				output.write(buffer, 0, length);
			}
			input.close();
			// Decoding the whole body at once keeps a multi-byte character intact when it is split
			// across reads.
			return output.toString(Constants.ENCODING);
		} finally {
			connection.disconnect();
		}
	}
}
