package app.installer;

import com.google.android.gms.common.api.Status;

import remote.TaskUtils;
import tasks.TaskCompletionSource;

public final class BooleanStatusCallback extends com.google.android.gms.common.api.internal.e_2.a_2 {

    public final TaskCompletionSource completer;

    public BooleanStatusCallback(FeatureClient featureClient, TaskCompletionSource taskCompletionSource) {
        this.completer = taskCompletionSource;
    }

    @Override
    public final void P(Status status) {
        // The result is always true; the status alone decides how the task completes.
        TaskUtils.complete(status, true, this.completer);
    }
}
