package io.flutter.embedding.engine.systemchannels;

/**
 * Stand-in for the Flutter engine's platform channel: only the handler type is named here.
 */
public class PlatformChannel {
    /**
     * Empty here; Flutter's handler declares the platform message callbacks.
     */
    public interface PlatformMessageHandler {
    }
}
