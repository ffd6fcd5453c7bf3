package app.coroutine;

import meta.SinceVersion;

import nullness.NeverNull;

import kotlin.NotImplementedError;

import inlining.IntrinsicOnly;

import function.UnaryFunction;

import suspension.Completion;

public class CoroutineIntrinsicsKt extends IntrinsicsBase {

  @NeverNull
  public static final Object getCoroutineSuspended() {
    return WorkerCallable.COROUTINE_SUSPENDED;
  }
    
  /**
   * Always throws {@link NotImplementedError}; the implementation is intrinsic.
   */
  @SinceVersion(version = "1.3")
  @IntrinsicOnly
  public static final <T> Object suspendUninterceptedOrReturn(
      UnaryFunction<? super Completion<? super T>, ? extends Object> block, Completion<? super T> completion) {
    throw new NotImplementedError(
        "Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
  }

  @SinceVersion(version = "1.3")
  public static void noOp() {}
}
