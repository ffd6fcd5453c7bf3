package app.coroutine;

/** Base of {@link CoroutineIntrinsicsKt}; the intrinsics are all static, so it holds nothing. */
public class IntrinsicsBase {
}
