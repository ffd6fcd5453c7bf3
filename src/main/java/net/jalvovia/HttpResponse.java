/*
 * Holds the status code (0 when none was read) and the raw body bytes set by readResponse.
 */
package net.jalvovia;

public final class HttpResponse {
	public int code;
	public byte[] body;

	@Override
	public final String toString() {
		return "code :" + code + "; message :" + null;
	}
}
