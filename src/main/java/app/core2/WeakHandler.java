/*
 * Handler that holds its target only through a weak reference, so queued messages do not keep the
 * target reachable. A message is dropped when the target is collected or its isValid returns
 * false. The single-argument constructor uses Handler's default constructor, which binds to the
 * calling thread's looper.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 持有目标弱引用的 Handler，目标仍有效时才分发消息
 */
public final class WeakHandler extends Handler {

    public final WeakReference targetRef;

    public WeakHandler(Looper looper, ValidatingHandler target) {
        super(looper);
        this.targetRef = new WeakReference(target);
    }

    public WeakHandler(ValidatingHandler target) {
        this.targetRef = new WeakReference(target);
    }

    @Override
    public final void handleMessage(Message msg) {
        ValidatingHandler validatingHandler = targetRef != null ?
                (ValidatingHandler) targetRef.get() : null;
        if (validatingHandler != null && validatingHandler.isValid()) {
            validatingHandler.handleMessage(msg);
        }
    }

}
