/*
 * Failure kinds sent to a callback; ConnectThread reports NET_EXCEPTION, UNKNOW_EXCEPTION and
 * INVALID_EXCEPTION.
 */
package net.jalvovia;

public enum ErrorType {
	NO_EXCEPTION,
	NET_EXCEPTION,
	PARSE_EXCEPTION,
	FILE_NOT_FOUND_EXCEPTION,
	IO_EXCEPTION,
	UNKNOW_EXCEPTION,
	SERVER_EXCEPTION,
	CACHE_EXCEPTION,
	INVALID_EXCEPTION;
	
	private ErrorType(){
	}
}
