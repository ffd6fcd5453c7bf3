/*
 * Binder status callback that completes its task through TaskUtils.complete with the received
 * status and a null result.
 */
package app.installer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallback extends IStatusCallback.Stub {

    public final TaskCompletionSource completer;

    /**
     * The FeatureClient argument is not kept; only the completion source is stored.
     */
    public StatusCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        super();
        this.completer = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtils.complete(status, null, this.completer);
    }
}
