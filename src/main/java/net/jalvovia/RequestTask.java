/*
 * Holds one request, created on first use, and the callback that receives its result or failure.
 */
package net.jalvovia;

import task.TaskDispatcher;

public abstract class RequestTask {
	public HttpRequestBase request;
	public TaskDispatcher callback;
	/**
	 * Stays true even when createRequest returns null, so a null result is not retried.
	 */
	public boolean requested;

	public RequestTask() {
		requested = false;
		request = null;
		callback = null;
	}

	public abstract HttpRequestBase createRequest();

	// Creates the request lazily, at most once
	public final synchronized HttpRequestBase getRequest() {
		if (request == null && !requested) {
			requested = true;
			request = createRequest();
		}
		return request;
	}
}
