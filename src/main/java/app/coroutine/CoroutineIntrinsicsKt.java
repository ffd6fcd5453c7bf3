/*
 * Static helpers for Kotlin coroutine intrinsics: one returns the suspension marker, one only
 * throws, one does nothing.
 */
package app.coroutine;

import kotlin.SinceKotlin;

import org.jetbrains.annotations.NotNull;

import kotlin.NotImplementedError;

import kotlin.internal.InlineOnly;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public class CoroutineIntrinsicsKt extends IntrinsicsBase {

  /**
   * Returns the shared CoroutineSingletons.COROUTINE_SUSPENDED marker, which a suspending call
   * returns in place of a value to signal that it has suspended.
   */
  @NotNull
  public static final Object getCoroutineSuspended() {
    return CoroutineSingletons.COROUTINE_SUSPENDED;
  }
    
  /**
   * Always throws {@link NotImplementedError}; the implementation is intrinsic.
   */
  @SinceKotlin(version = "1.3")
  @InlineOnly
  public static final <T> Object suspendUninterceptedOrReturn(
      Function1<? super Continuation<? super T>, ? extends Object> block, Continuation<? super T> completion) {
    throw new NotImplementedError(
        "Implementation of suspendCoroutineUninterceptedOrReturn is intrinsic");
  }

  /**
   * Empty method; calling it has no effect.
   */
  @SinceKotlin(version = "1.3")
  public static void noOp() {}
}
