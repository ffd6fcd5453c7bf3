/*
 * Maps a Status onto a TaskCompletionSource, bridging status-style results to Task-based callers.
 */
package remote;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TaskUtils {

    /** Settles the task with the result on a successful status, else with an ApiException that carries the status. */
    public static <T> void complete(Status status, T result, TaskCompletionSource<T> taskCompletionSource) {
        // A completion source settles only once, so calling this twice on the same source throws
        // IllegalStateException.
        if (status.isSuccess()) {
            taskCompletionSource.setResult(result);
        } else {
            taskCompletionSource.setException(new ApiException(status));
        }
    }
}
