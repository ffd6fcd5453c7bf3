/*
 * Opens a GET connection to a fixed URL, applying the timeout and the stored headers. When asked,
 * it follows one redirect hop through followRedirect.
 */
package net.jalvovia;

import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;

public final class GetRequest extends HttpRequestBase {

	public final String url;
	/**
	 * Used as both the connect and the read timeout, in milliseconds, as HttpURLConnection
	 * expects.
	 */
	public final int timeout;

	public GetRequest(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
		// Makes a malformed URL fail here with IllegalArgumentException instead of at send time.
		URI.create(url);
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
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod("GET");
			Iterator iterator = headers.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				conn.setRequestProperty(key, (String) headers.get(key));
			}
			conn.setInstanceFollowRedirects(true);
			// followRedirect calls getResponseCode, which sends the request, so the returned
			// connection has already been sent. When the flag is false, the connection is returned
			// unsent.
			if (allowedRedirect) {
				conn = followRedirect(conn);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return conn;
	}
}
