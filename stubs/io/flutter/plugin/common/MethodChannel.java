package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method channel: a named route between Dart and the plugin
 * over the stand-in {@link BinaryMessenger}.
 */
public class MethodChannel {
    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    private final BinaryMessenger messenger;
    private final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        messenger.handlers.put(name, handler);
    }

    /** Sends a call to Dart. */
    public void invokeMethod(String method, Object arguments) {
        // With no Dart receiver the call is dropped, and Flutter's invokeMethod overload taking a
        // Result is missing here.
        if (messenger.dart != null) {
            messenger.dart.onMethodCall(name, new MethodCall(method, arguments));
        }
    }
}
