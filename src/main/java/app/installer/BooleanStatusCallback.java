/*
 * Binder status callback that completes its task through TaskUtils.complete, always passing true
 * as the result along with the received status.
 */
package app.installer;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

import remote.TaskUtils;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BooleanStatusCallback extends IStatusCallback.Stub {

    public final TaskCompletionSource completer;

    /**
     * The FeatureClient argument is ignored; only the completion source is kept.
     */
    public BooleanStatusCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        this.completer = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtils.complete(status, true, this.completer);
    }
}
