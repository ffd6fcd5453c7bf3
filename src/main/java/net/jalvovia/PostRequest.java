/*
 * Opens a POST connection, applies the headers, writes the JSON or TEXT body entries, and always
 * passes the result through followRedirect, which sends the request.
 */
package net.jalvovia;

import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

import app.core2.StringUtils;

public final class PostRequest extends HttpRequestBase {
	public final String url;
	public final int timeout;

	public PostRequest(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
		URI.create(url);
	}

	/**
	 * A blank body writes nothing, and no output stream is opened. PrintWriter encodes the text
	 * with the platform default charset. Every failure here is swallowed.
	 */
	public static void writeBody(HttpURLConnection conn, String body) {
		try {
			if (!StringUtils.isBlank(body)) {
				PrintWriter pw = new PrintWriter(conn.getOutputStream());
				pw.print(body);
				pw.flush();
				try {
					pw.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
        } catch (Exception e) {
		}
	}

	@Override
	public final HttpURLConnection openConnection(boolean allowedRedirect) {
		HttpURLConnection conn = null;
		try {
			URL httpUrl = new URL(url);
			if (url.startsWith("https")) {
				conn = (HttpsURLConnection) httpUrl.openConnection();
			} else {
				conn = (HttpURLConnection) httpUrl.openConnection();
			}
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setInstanceFollowRedirects(true);
			conn.setRequestMethod("POST");
			Iterator iterator = headers.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String val = (String) headers.get(key);
				conn.setRequestProperty(key, val);
			}
			// Bodies are keyed by BodyType. Only JSON and TEXT entries are written; any other key
			// is skipped.
			if (!bodies.isEmpty()) {
				iterator = bodies.keySet().iterator();
				while (iterator.hasNext()) {
					BodyType key = (BodyType) iterator.next();
					String val = null;
					if (BodyType.JSON == key) {
						val = (String) bodies.get(key);
					} else if (BodyType.TEXT == key) {
						val = (String) bodies.get(key);
					} else {
						continue;
					}
					writeBody(conn, val);
				}
			}
			// Runs whatever allowedRedirect is, so the returned connection has always been sent
			// and its status read.
			conn = followRedirect(conn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
}
