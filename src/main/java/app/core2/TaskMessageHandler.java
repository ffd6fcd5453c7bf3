/*
 * Main-thread handler for task messages: what 1 sets status 3 on the task of the TaskResult in
 * obj, and every other message is ignored.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class TaskMessageHandler extends Handler {

	public TaskMessageHandler(Looper looper) {
		super(looper);
	}

	@Override
	public final void handleMessage(Message msg) {
		// The cast comes before the switch, so each message sent here must carry a TaskResult in
		// obj, and what 1 dereferences it.
		TaskResult result = (TaskResult) msg.obj;
		switch (msg.what) {
			case 1: {
				// 后台任务已执行完毕，标记任务状态
				result.task.cancelled.get();
				result.task.status = 3;
				break;
			}
			case 2: {
				// 进度更新，暂无处理
				break;
			}
			default: {
				break;
			}
		}
	}
}
