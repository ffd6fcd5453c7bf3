package app.installer;

import com.google.android.gms.common.api.Status;

import remote.TaskUtils;
import tasks.TaskCompletionSource;

public final class StatusCallback extends com.google.android.gms.common.api.internal.e_2.a_2 {

    public final TaskCompletionSource completer;

    public StatusCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        super();
        this.completer = taskCompletionSource;
    }

    @Override
    public final void P(Status status) {
        // The result is always null; only the status reaches the task.
        TaskUtils.complete(status, null, this.completer);
    }
}
