/*
 * Runs on a worker thread: it marks the task as invoked, lowers the thread to background priority,
 * runs runInBackground, then posts what 1 with a TaskResult holding a single null to
 * AsyncTaskBase.mainHandler.
 */
package app.core2;

import android.os.Process;

import java.util.concurrent.Callable;

/**
 * 工作线程中实际运行的逻辑封装
 */
public final class WorkerCallable implements Callable<Object> {

	/**
	 * 需要运行的任务
	 */
	public final AsyncTaskBase task;
	public Object[] params;

	public WorkerCallable(AsyncTaskBase task) {
		this.task = task;
	}

	@Override
	public final Object call() {
		// This flag is set before the work so that TaskFuture.done sees that this call posts the
		// result itself and does not post a second message.
		this.task.taskInvoked.set(true);
		// 设置线程优先级
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		// 运行任务
		this.task.runInBackground();
		// 处理完毕，发送处理结果到主线程继续处理
		AsyncTaskBase.mainHandler.obtainMessage(1, new TaskResult(task, new Object[]{null})).sendToTarget();
		return null;
	}
}
