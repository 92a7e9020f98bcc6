/*
 * Stand-in for the online translation server, which can't be had here: a small HTTP server on a
 * loopback port. It answers GET ?sl=FROM&tl=TO&text=TEXT from its own small Chinese-Japanese word
 * table, in the JSON-array shape the app reads: [[[translation, original]], [[pos, [term],
 * [[term, [original]]], original]]]. Text it doesn't know comes back as it came, with no entry.
 *
 * Start: java -cp target/classes translate.TranslateServer [port]
 */
package translate;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class TranslateServer {
	private static final String CHINESE = "zh-CN";
	private static final String JAPANESE = "ja";

	// Chinese, Japanese, part of speech
	private static final String[][] WORDS = {
			{ "爱", "愛", "名词" }, { "猫", "猫", "名词" }, { "狗", "犬", "名词" },
			{ "水", "水", "名词" }, { "书", "本", "名词" }, { "山", "山", "名词" },
			{ "早上", "朝", "名词" }, { "学校", "学校", "名词" }, { "见面", "会う", "动词" },
			{ "你好", "こんにちは", "感叹词" }, { "谢谢", "ありがとう", "感叹词" } };

	private final HttpServer server;

	public TranslateServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		// Every path gets this answer, not only /translate_a/t.
		server.createContext("/", this::answer);
	}

	/** Starts answering and returns the port. */
	public int start() {
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		String text = query.get("text");
		byte[] body = (text == null ? "[]" : translate(text, query.get("sl"), query.get("tl"))).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(text == null ? 400 : 200, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	static String translate(String text, String from, String to) {
		// Only zh-CN and ja are known here, unlike the real service; any other code, or the same
		// one on both sides, returns the text unchanged.
		int source = CHINESE.equals(from) ? 0 : JAPANESE.equals(from) ? 1 : -1;
		int target = CHINESE.equals(to) ? 0 : JAPANESE.equals(to) ? 1 : -1;
		String[] word = null;
		for (String[] row : WORDS) {
			if (source != -1 && target != -1 && source != target && row[source].equals(text.trim())) {
				word = row;
			}
		}
		String translation = word == null ? text : word[target];
		StringBuilder json = new StringBuilder("[[[").append(quote(translation)).append(',')
				.append(quote(text)).append("]],[");
		if (word != null) {
			json.append('[').append(quote(word[2])).append(",[").append(quote(translation)).append("],[[")
					.append(quote(translation)).append(",[").append(quote(text)).append("]]],")
					.append(quote(text)).append(']');
		}
		return json.append("]]").toString();
	}

	private static String quote(String text) {
		return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + '"';
	}

	public static void main(String[] args) throws IOException {
		int port = new TranslateServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080).start();
		System.out.println("translate.url=http://127.0.0.1:" + port + "/translate_a/t");
	}
}
