/*
 * Posts a message with what 1 to AsyncTaskBase.mainHandler when the future completes, but only if
 * WorkerCallable.call never started, since call posts its own message. Execution errors and
 * interrupts post nothing.
 */
package app.core2;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * 包装调用任务执行的Future，监测任务是否成功
 */
public final class TaskFuture extends FutureTask<Object> {

	/**
	 * 需要运行的任务
	 */
	public final AsyncTaskBase task;

	public TaskFuture(AsyncTaskBase task, WorkerCallable callable) {
		super(callable);
		this.task = task;
	}

	@Override
	public final void done() {
		Object result = null;
		try {
			result = get();
			if (this.task.taskInvoked.get()) return;
			// 处理完毕，发送处理结果到主线程继续处理
			AsyncTaskBase.mainHandler.obtainMessage(1, new TaskResult(task, result)).sendToTarget();
		} catch (InterruptedException ex) {
			// 忽略
		} catch (ExecutionException ex) {
			// 忽略
		} catch (CancellationException ex) {
			// A cancelled task whose call had already started posts nothing here; a task cancelled
			// before it started gets a message with a null result.
			if (this.task.taskInvoked.get()) return;
			// 任务被取消，发送空结果到主线程继续处理
			AsyncTaskBase.mainHandler.obtainMessage(1, new TaskResult(task, result)).sendToTarget();
		}
	}
}
