package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's method call: a method name and its arguments from Dart.
 */
public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /**
     * Flutter's MethodCall also offers argument(key) and hasArgument, missing here.
     */
    @SuppressWarnings("unchecked")
    public <T> T arguments() {
        return (T) arguments;
    }
}
