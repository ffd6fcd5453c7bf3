/*
 * Subclasses open a configured HttpURLConnection. readResponse turns that connection into an
 * HttpResponse holding the status and the body bytes, un-gzipping the body when needed, and then
 * closes it. release does the same cleanup without reading a body, and followRedirect turns a 3xx
 * reply into a connection to its Location.
 */
package net.jalvovia;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;

import app.core2.StringUtils;

/**
 * Base for one HTTP exchange. Headers and bodies are filled before openConnection and cleared by
 * readResponse or release, so they must be added again before the request is sent a second time.
 */
public abstract class HttpRequestBase {
	public final HashMap headers = new HashMap();
	public final HashMap bodies = new HashMap();

	public final void addHeader(String key, String value) {
		// The result matches a plain put: any earlier value for the key is replaced.
		if (headers == null || !headers.containsKey(key) || !headers.get(key).equals(value)) {
			headers.put(key, value);
		}
	}

	public abstract HttpURLConnection openConnection(boolean isRedirectAllowed);

	/**
	 * Returns null only for a null connection. Otherwise a response is always returned, with code
	 * 0 if the status could not be read and body null if reading failed, since every exception is
	 * swallowed.
	 */
	public final HttpResponse readResponse(HttpURLConnection conn) {
		if (conn == null) {
			return null;
		}
		HttpResponse response = new HttpResponse();
		try {
			response.code = conn.getResponseCode();
			String encoding = conn.getContentEncoding();
			try {
				conn.getHeaderField("content-range");
				Long.parseLong(conn.getHeaderField("Content-Length"));
			} catch (Exception ee) {
			}
			// The comparison ignores case, so "GZIP" takes the gzip path. A null, blank or other
			// encoding such as "deflate" is read as raw bytes.
			if (StringUtils.isBlank(encoding) || !encoding.equalsIgnoreCase("gzip")) {
				response.body = readBytes(conn.getInputStream());
            } else {
				response.body = readGzipBytes(conn.getInputStream());
			}
		} catch (Exception e) {
		} finally {
			try {
				bodies.clear();
				headers.clear();
				// An error status (4xx, 5xx) has only an error stream, and getInputStream throws for it.
				if (conn.getErrorStream() != null) {
					conn.getErrorStream().close();
				}
				if (conn.getInputStream() != null) {
					conn.getInputStream().close();
				}
			} catch (IOException e) {
			}
			// Runs even when closing a stream threw, because it sits outside the inner try.
			conn.disconnect();
		}
		return response;
	}

	/**
	 * Closing the GZIPInputStream also closes the underlying input. Corrupt gzip data throws an
	 * IOException to the caller.
	 */
	public static final byte[] readGzipBytes(InputStream input) throws IOException {
		GZIPInputStream gzipIn = new GZIPInputStream(input);
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		try {
			int n = 0;
			while (-1 != (n = gzipIn.read(buffer))) {
				output.write(buffer, 0, n);
			}
		} finally {
			gzipIn.close();
			output.close();
		}
		return output.toByteArray();
	}

	/**
	 * A read error is logged and gives null instead of an exception. The input is left open;
	 * readResponse closes it afterwards.
	 */
	public static final byte[] readBytes(InputStream input) throws IOException {
		ByteArrayOutputStream output = null;
		try {
			output = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n = 0;
			while (-1 != (n = input.read(buffer))) {
				output.write(buffer, 0, n);
			}
			return output.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (output != null) {
				output.close();
			}
		}
		return null;
	}

	public final void release(HttpURLConnection conn) {
		if (conn == null) {
			return;
		}
		try {
			// Waits for the status so the exchange finishes before the connection is disconnected.
			conn.getResponseCode();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				bodies.clear();
				headers.clear();
				conn.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Follows a single hop: the new connection is returned unopened and gets none of the old
	 * headers, timeouts or method. A 200 comes back as is. For a 302 with an absolute Location, a
	 * new connection is opened. A 304, or a relative Location, gives new URL a null or relative
	 * string, which throws, so the original connection is returned.
	 */
	public static final HttpURLConnection followRedirect(HttpURLConnection connection) {
		try {
			int code = connection.getResponseCode();
			if (code < 300 || code >= 400) {
				return connection;
			}
			String location = connection.getHeaderField("Location");
			return (HttpURLConnection) (new URL(location)).openConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return connection;
		}
	}
}
