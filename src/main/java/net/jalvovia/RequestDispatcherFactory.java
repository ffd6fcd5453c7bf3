/*
 * Lazily creates one RequestDispatcher under a class-wide lock, so concurrent first calls still
 * share it. It is built on the application context, which outlives any activity passed in.
 */
package net.jalvovia;

import android.content.Context;

/**
 * Holds the one RequestDispatcher of the process, made from the first context handed in.
 */
public final class RequestDispatcherFactory {
	private static RequestDispatcher dispatcher;

	public static synchronized RequestDispatcher get(Context context) {
		if (dispatcher == null) {
			dispatcher = new RequestDispatcher(context.getApplicationContext());
		}
		return dispatcher;
	}
}
