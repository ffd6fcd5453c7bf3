/*
 * Starts a LogEventRequest for a slot and event code. A rejected execution is printed, and any
 * other exception while creating or starting it is swallowed, so callers get no exception.
 */
package app.core2;

import java.util.concurrent.RejectedExecutionException;

/**
 * 提交日志上报任务的便捷方法
 */
public abstract class TaskLauncher {

	public static void launch(String slotId, int event) {
		try {
			AsyncTaskBase postLogEventTask = new LogEventRequest(event, slotId);
			try {
				// 提交任务执行
				postLogEventTask.execute();
			} catch (RejectedExecutionException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			// 忽略创建或提交任务时的异常
		}
	}
}
