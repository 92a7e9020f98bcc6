/*
 * Translates text through Microsoft Translator web endpoints by building GET query URLs with a
 * fixed app ID and fetching them with the inherited getJsonString. translate goes through
 * translateSimple, which strips double quotes from the returned JSON string. The other lookups,
 * getDictionary, getTranslations (up to five alternatives) and translateArray, send the same kind
 * of query to other endpoints. For speech, getTTSUrl builds a Speak URL and doTextToSpeech
 * downloads that audio and streams it to an AudioTrack as 8 kHz mono 8-bit PCM.
 */
package com.cylafen.translate.common;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MSTranslate extends TranslateBase {

	private static final String URL_TRANSLATE_ARRYA_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate";
	private static final String URL_GET_TRANSLATIONS_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/GetTranslations";
	private static final String URL_TRANSLATE_AJAX = "http://api.microsofttranslator.com/V2/Ajax.svc/Translate";
	private static final String URL_DICTIONARY = "http://www.microsofttranslator.com/dictionary.ashx";
	private static String bingKey = "YOUR_BING_APP_ID";
	AudioTrack audioTrack;
	byte[] byteData;

	@Override
	public String translate(String str, String from, String to)
			throws Exception {
		return translateSimple(str, from, to);
	}

	public String getDictionary(String src, String from, String to ){
		// Only the text is escaped, with Uri.encode; from and to are appended raw. Any failure is
		// printed and the method returns null.
		String url = URL_DICTIONARY+"?from="+from+"&to="+to+"&text="+Uri.encode(src);
		String result = null;
		try {
			result = getJsonString(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Empty or null input throws IllegalArgumentException before any request is built, as in the
	 * other query methods.
	 */
	private static String getTranslations(String src, String from, String to) {
		if (TextUtils.isEmpty(src)) {
			throw new IllegalArgumentException(
					"No translation for empty string");
		}
		String url = "";
		try {
			url = URL_GET_TRANSLATIONS_AJAX + "?appId=" + bingKey + "&from="
					+ from + "&to=" + to + "&text="
					+ URLEncoder.encode(src, "UTF-8")
					+ "&maxTranslations=5&options=";
		} catch (UnsupportedEncodingException e1) {
			// UTF-8 is always supported by Java, so this catch is not expected to run; if it did,
			// url would stay empty.
			e1.printStackTrace();
		}
		String result = "";
		try {
			// Errors are swallowed, so callers get an empty string rather than null or an
			// exception.
			result = getJsonString(url);
		} catch (Exception e) {
		}
		return result;
	}

	private static String translateArray(String src, String from, String to) {
		if (TextUtils.isEmpty(src)) {
			throw new IllegalArgumentException(
					"No translation for empty string");
		}
		String url = URL_TRANSLATE_ARRYA_AJAX + "?appId=" + bingKey + "&from="
				+ from + "&to=" + to + "&texts=" + Uri.encode(src);

		String result = "";
		try {
			result = getJsonString(url);
		} catch (Exception e) {
		}
		return result;
	}

	private static String translateSimple(String src, String from, String to)
			throws Exception {
		if (TextUtils.isEmpty(src)) {
			throw new IllegalArgumentException(
					"No translation for empty string");
		}
		String url = URL_TRANSLATE_AJAX + "?appId=" + bingKey + "&from=" + from
				+ "&to=" + to + "&text=" + URLEncoder.encode(src, "UTF-8");

		String result = "";
		try {
			// The response is a JSON string literal, such as "Hola" with its quotes. Every double
			// quote is removed, including any inside the translated text.
			result = getJsonString(url).replace("\"", "");
		} catch (Exception e) {
		}
		return result;
	}

	public static String getTTSUrl(String src, String lang)
			throws UnsupportedEncodingException {
		// Only the text is URL-encoded; lang is appended as given.
		String text = URLEncoder.encode(src, "UTF-8");
		return "http://api.microsofttranslator.com/v2/Http.svc/Speak?appId="
				+ bingKey + "&text=" + text + "&language=" + lang;
	}

	public static void doTextToSpeech(String url) throws Exception {
		URI TargetUri = new URI(url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = client.execute(new HttpGet(TargetUri));
		StatusLine status = response.getStatusLine();
		// Any non-200 status ends the method silently with no playback.
		if (status.getStatusCode() == 200) {
			ByteArrayOutputStream ostream = new ByteArrayOutputStream();
			response.getEntity().writeTo(ostream);
			ostream.close();
			byte[] byteData = ostream.toByteArray();
			// Minimum buffer for the stream-mode track; the whole body is written in one call
			// after play starts.
			int bufSize = AudioTrack.getMinBufferSize(8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_8BIT);
			AudioTrack audioTrack = new AudioTrack(
					AudioManager.STREAM_VOICE_CALL, 8000,
					AudioFormat.CHANNEL_CONFIGURATION_MONO,
					AudioFormat.ENCODING_PCM_8BIT, bufSize,
					AudioTrack.MODE_STREAM);
			if (audioTrack != null) {
				audioTrack.play();
				// Playback skips the first 126 bytes of the body. A body shorter than 126 bytes
				// gives a negative length, which write rejects.
				audioTrack.write(byteData, 126, byteData.length - 126);
			}

		}
	}

}
