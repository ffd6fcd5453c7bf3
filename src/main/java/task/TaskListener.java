/*
 * Callbacks for a request task's start, success and failure, with failure carrying an ErrorType.
 */
package task;

import net.jalvovia.ErrorType;
import net.jalvovia.RequestTask;

public interface TaskListener {

	public void onFailure( final RequestTask task, final ErrorType errorType );
	
	public void onSuccess( final RequestTask task );
	
	public void onStart( final RequestTask task );
	
}
