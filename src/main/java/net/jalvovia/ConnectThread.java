/*
 * A pool worker that drains the owning RequestDispatcher's pendingTasks list, always taking index
 * 0. For each task it builds the request, tells the listener it started, sends the request if
 * settings exist and the network is up, and passes the response or a failure to the task's
 * callback. When the list is empty, or a task has no request, the loop ends and the thread puts a
 * fresh unstarted ConnectThread in its place.
 */
package net.jalvovia;

import java.net.HttpURLConnection;

import app.util.Logger;
import netconfig.HttpConfig;
import task.TaskDispatcher;
import task.TaskListener;

public final class ConnectThread extends Thread {
	public final RequestDispatcher owner;
	/**
	 * Set by RequestDispatcher before start() and cleared when run ends; it marks a thread that
	 * must not be started again.
	 */
	public volatile boolean busy = false;

	public ConnectThread(RequestDispatcher owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		while (true) {
			RequestTask requestTask = null;
			// Removal happens under the list lock, so two workers never take the same task.
			synchronized (owner.pendingTasks) {
				if (owner.pendingTasks.size() > 0) {
					requestTask = (RequestTask) owner.pendingTasks.remove(0);
				} else {
					break;
				}
			}

			TaskDispatcher callback = requestTask.callback;

			HttpRequestBase request = requestTask.getRequest();
			if (request != null) {
				if (callback != null) {
					TaskListener listener = callback.task.listener;
					if (listener != null) {
						listener.onStart(requestTask);
					}
				}
				if (owner.settings != null && HttpConfig.isNetworkAvailable()) {
					try {
						// Passing true lets openConnection follow a redirect. If opening fails and
						// returns null, readResponse returns null and the callback receives a null
						// response.
						HttpURLConnection conn = request.openConnection(true);
						HttpResponse response = request.readResponse(conn);
						if (callback != null) {
							callback.dispatchResponse(requestTask, response);
						}
						continue;
                    } catch (Exception e) {
						Logger.d("AsyncConnectThread.error: " + e + "");
						if (callback != null) {
							callback.notifyFailure(requestTask, ErrorType.UNKNOW_EXCEPTION, e);
						}
						continue;
                    } catch (AssertionError e) {
						Logger.d("AsyncConnectThread.error: " + e + "");
						if (callback != null) {
							callback.notifyFailure(requestTask, ErrorType.UNKNOW_EXCEPTION, new RuntimeException(e));
						}
						continue;
                    }
                } else {
					if (callback != null) {
						callback.notifyFailure(requestTask, ErrorType.NET_EXCEPTION, new Exception("network is disconnected!"));
					}
					continue;
				}
            }
			// A task with no request is reported once and ends the loop, so any tasks still queued
			// wait for the next started thread.
			if (callback != null) {
				callback.notifyFailure(requestTask, ErrorType.INVALID_EXCEPTION, new Exception("invalid task!"));
			}
			break;
		}
		// A finished thread cannot be restarted, so a fresh one takes its place in the pool
		synchronized (owner.threads) {
			this.owner.threads.remove(this);
			this.owner.threads.add(new ConnectThread(this.owner));
		}
		// Cleared last, after this thread has already been swapped out of owner.threads.
		this.busy = false;
	}
}
