/*
 * Pairs a task with its result values for messages sent to AsyncTaskBase.mainHandler;
 * WorkerCallable passes a one-element array holding null.
 */
package app.core2;

/**
 * 任务的执行结果
 */
public final class TaskResult {
	/**
	 * 执行结果的任务
	 */
	public final AsyncTaskBase task;
	/**
	 * 任务处理后的数据
	 */
	public final Object[] data;

	public TaskResult(AsyncTaskBase task, Object... data) {
		this.task = task;
		this.data = data;
	}
}
