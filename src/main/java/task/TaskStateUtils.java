/*
 * Maps AsyncTaskBase's one-based status to a zero-based index, so finished, 3, gives 2.
 */
package task;

/**
 * AsyncTaskBase keeps its state as 1 (pending), 2 (running) or 3 (finished); ordinal gives its
 * place in that order, from 0.
 */
public final class TaskStateUtils {
	public static int ordinal(int status) {
		return status - 1;
	}
}
