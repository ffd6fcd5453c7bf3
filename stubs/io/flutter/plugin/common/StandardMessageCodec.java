package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's standard codec: messages stay Java maps, lists and values.
 */
public class StandardMessageCodec implements MessageCodec<Object> {
    /**
     * Encodes nothing, unlike Flutter's codec, which writes binary messages.
     */
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
