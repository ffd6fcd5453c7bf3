/*
 * Owns the shared pending-task list and a pool of ConnectThread workers. enqueue puts a task at
 * the front of the list and starts the first worker that is not busy; workers then drain the list
 * and replace themselves when they finish.
 */
package net.jalvovia;

import android.content.Context;

import java.util.ArrayList;

import netconfig.HttpConfig;
import task.BaseTask;
import task.TaskDispatcher;
import task.TaskListener;

public final class RequestDispatcher {
	public final Context context;
	public final HttpConfig settings;
	public final ArrayList pendingTasks = new ArrayList();
	public final ArrayList threads = new ArrayList();

	public RequestDispatcher(Context context) {
		this.context = context;
		this.settings = HttpConfig.getInstance(context);
		// Math.max(5, 2) is 5, so the pool starts with five threads.
		for (int i = 0, j = Math.max(5, 2); i < j; i++) {
			this.threads.add(new ConnectThread(this));
		}
	}

	public final void enqueue(BaseTask task) {
		TaskDispatcher dispatcher = task.callback;
		if (dispatcher != null) {
			TaskListener listener = dispatcher.task.listener;
			if (listener != null) {
				listener.onStart(task);
			}
		}
		synchronized (pendingTasks) {
			// Workers also take from index 0, so the newest task runs first.
			pendingTasks.add(0, task);
		}
		synchronized (threads) {
			for (int i = 0, j = threads.size(); i < j; i++) {
				ConnectThread connectThread = (ConnectThread) threads.get(i);
				// busy is set before start, under the threads lock, so no other enqueue can start
				// the same thread. When all threads are busy, the task waits in the list for a
				// running worker.
				if (!connectThread.busy) {
					connectThread.busy = true;
					connectThread.start();
					break;
				}
			}
		}
	}
}
