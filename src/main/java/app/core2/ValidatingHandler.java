/*
 * Message receiver that WeakHandler calls only while isValid returns true.
 */
package app.core2;

import android.os.Message;

/**
 * 消息处理器，可做消息分发
 */
public interface ValidatingHandler {

    boolean isValid();

    void handleMessage(Message msg);
}
