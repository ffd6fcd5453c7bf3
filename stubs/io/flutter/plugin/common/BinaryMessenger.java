package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Flutter engine's messenger between Dart and the plugin (the engine can't be
 * had here). Whoever plays Dart sends calls with {@link #send} and hears what the plugin invokes
 * through {@link #dart}.
 */
public class BinaryMessenger {
    public interface DartReceiver {
        void onMethodCall(String channel, MethodCall call);
    }

    /**
     * Flutter's BinaryMessenger is an interface that sends ByteBuffers; this class routes
     * MethodCall objects through this map instead.
     */
    final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public DartReceiver dart;

    public BinaryMessenger(DartReceiver dart) {
        this.dart = dart;
    }

    /** Delivers a call from Dart to the channel's handler; false if no handler is set. */
    public boolean send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            return false;
        }
        handler.onMethodCall(call, result);
        return true;
    }
}
