/*
 * Sends GET requests or JSON POST requests and returns the response body as bytes. Both go through
 * open, which rewrites the URL onto the configured base and sets timeouts, and then through read,
 * which checks the status, copies the body and disconnects. A status outside 2xx surfaces as an
 * IOException. The constructor ignores its activity.
 */
package util;

import android.app.Activity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP client of the account requests. The host a URL names is never contacted: scheme and host
 * are replaced by the base in system property "gamesdk.server" (default http://127.0.0.1:18080).
 */
public class TextUtils2 {
	public TextUtils2(Activity activity) {
	}

	public byte[] post(String body, String url) throws IOException {
		HttpURLConnection c = open(url);
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return read(c);
	}

	public byte[] get(String url) throws IOException {
		return read(open(url));
	}

	private static HttpURLConnection open(String url) throws IOException {
		String base = System.getProperty("gamesdk.server", "http://127.0.0.1:18080");
		int path = url.indexOf('/', url.indexOf("://") + 3);
		HttpURLConnection c = (HttpURLConnection) new URL(base + (path < 0 ? "/" : url.substring(path))).openConnection();
		// Timeouts are in milliseconds: 10 s to connect and 15 s for each read.
		c.setConnectTimeout(10000);
		c.setReadTimeout(15000);
		return c;
	}

	private static byte[] read(HttpURLConnection c) throws IOException {
		try {
			int status = c.getResponseCode();
			// Integer division keeps only the status class: 204 / 100 is 2 and passes, while 302
			// gives 3 and throws.
			if (status / 100 != 2) {
				throw new IOException("HTTP " + status);
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = c.getInputStream()) {
				byte[] buf = new byte[4096];
				// Copies in 4 KiB chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
			}
			return out.toByteArray();
		} finally {
			// Runs after success and after any status or read exception, so every connection is
			// released.
			c.disconnect();
		}
	}
}
