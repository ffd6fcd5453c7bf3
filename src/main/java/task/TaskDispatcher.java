/*
 * Routes a task's outcome to its listener. dispatchResponse asks the task to parse the reply and
 * calls onSuccess only when parsing returns true. notifyFailure prints any exception and calls
 * onFailure. A null listener drops both.
 */
package task;

import net.jalvovia.ErrorType;
import net.jalvovia.HttpResponse;
import net.jalvovia.RequestTask;

public final class TaskDispatcher {
	public final BaseTask task;
	
	public final void notifyFailure( final RequestTask requestTask, final ErrorType errType, final Exception err ) {
		if (err != null) {
			err.printStackTrace();
		}
		
		if (task.listener != null) {
			task.listener.onFailure( requestTask, errType );
		}
	}
	
	public final void dispatchResponse( final RequestTask requestTask, final HttpResponse response ) {
		if ( task.parseResponse( response ) && (task.listener != null) ) {
			task.listener.onSuccess( requestTask );
		}
	}
	
	public TaskDispatcher( final BaseTask task ) {
		this.task = task;
	}
}
