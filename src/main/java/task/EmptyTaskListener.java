/*
 * A TaskListener that ignores every callback, usable wherever a listener is required but its
 * outcomes do not matter.
 */
package task;

import net.jalvovia.ErrorType;
import net.jalvovia.RequestTask;

public final class EmptyTaskListener
implements TaskListener {

	@Override
	public final void onFailure(final RequestTask task, final ErrorType errorType) {
	}
	
	@Override
	public final void onSuccess(final RequestTask task) {
	}
	
	@Override
	public final void onStart(final RequestTask task) {
	}
	
}
