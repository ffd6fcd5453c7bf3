package app.channel;

import io.flutter.embedding.engine.systemchannels.PlatformChannel;

public final class PlatformChannelUtils {

    /**
     * Has no effect.
     * @param handler - message handler
     */
    public static void setMessageHandler(final PlatformChannel.PlatformMessageHandler handler, boolean deprecated) {
    }
}
