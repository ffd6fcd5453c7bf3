/*
 * Adds no members; CoroutineIntrinsicsKt's static methods are callable through this name.
 */
package app.coroutine;

public final class CoroutineIntrinsics extends CoroutineIntrinsicsKt {}
