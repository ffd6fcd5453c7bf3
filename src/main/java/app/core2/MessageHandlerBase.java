/*
 * Base for objects that receive Android messages through a WeakHandler, whose queue holds only a
 * weak reference to the receiver. The no-argument form targets itself and builds its handler
 * through Handler's default constructor, so that thread needs a looper. The delegating form
 * targets another ValidatingHandler on a given looper. Every send, obtain and remove method
 * forwards to that one handler, and delivery reaches the target's handleMessage only while its
 * isValid returns true.
 */
package app.core2;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 消息处理器基类
 */
public class MessageHandlerBase implements ValidatingHandler {

    /**
     * 缓存 this对象引用，作为发送 Message 时的 target
     */
    public final ValidatingHandler self;
    /**
     * 只持有 self 的弱引用的 Handler
     */
    public final WeakHandler handler;

    public MessageHandlerBase() {
        this.self = this;
        this.handler = new WeakHandler(this);
    }

    /**
     * Delegating form: messages go to target on the given looper, and target becomes
     * the obj of sendDelayedMessage messages.
     */
    public MessageHandlerBase(Looper looper, ValidatingHandler target) {
        this.self = target;
        this.handler = new WeakHandler(looper, target);
    }

    public final boolean sendDelayedMessage(int what, long delayMillis) {
        // Putting self in obj lets removeCallbacks(self) drop every pending message sent this way
        // in one call.
        Message msg = Message.obtain(getHandler(), what, this.self);
        return getHandler().sendMessageDelayed(msg, delayMillis);
    }

    public final Looper getLooper() {
        return getHandler().getLooper();
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final boolean hasMessages(int what) {
        return getHandler().hasMessages(what);
    }

    public final Message obtainMessage() {
        return getHandler().obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return getHandler().obtainMessage(what);
    }

    public final Message obtainMessage(int what, int arg1, int arg2) {
        return getHandler().obtainMessage(what, arg1, arg2);
    }

    public final Message obtainMessage(int what, int arg1, int arg2, Object obj) {
        return getHandler().obtainMessage(what, arg1, arg2, obj);
    }

    public final Message obtainMessage(int what, Object obj) {
        return getHandler().obtainMessage(what, obj);
    }

    @Override
    public void handleMessage(Message msg) {
    }

    public final void removeCallbacks(Object token) {
        // Removes pending callbacks and messages whose obj is the token; a null token clears all
        // of them from this handler.
        getHandler().removeCallbacksAndMessages(token);
    }

    @Override
    public boolean isValid() {
        // The default accepts every message; an override that returns false makes WeakHandler drop
        // deliveries.
        return true;
    }

    public final void removeMessages(int what) {
        getHandler().removeMessages(what);
    }

    public final boolean sendEmptyMessage(int what) {
        return getHandler().sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return getHandler().sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return getHandler().sendMessage(msg);
    }

    public final boolean sendMessageAtFront(Message msg) {
        return getHandler().sendMessageAtFrontOfQueue(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return getHandler().sendMessageDelayed(msg, delayMillis);
    }
}
