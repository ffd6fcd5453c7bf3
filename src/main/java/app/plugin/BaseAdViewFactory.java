/*
 * Views are created through PlatformViewFactory. The plugin routes Dart's load, show and release
 * calls to a subclass by adType.
 */
package app.plugin;

import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * A platform view factory that also loads, shows and releases the ads its views display, as Dart
 * asks through the plugin.
 */
public abstract class BaseAdViewFactory extends PlatformViewFactory {
    public BaseAdViewFactory(MessageCodec<Object> createArgsCodec) {
        super(createArgsCodec);
    }

    /**
     * params is Dart's whole loadAd argument map, which includes slotId and adType.
     */
    public abstract void loadAd(Map<String, Object> params);

    /**
     * adId is the slotId from Dart, already converted to a String.
     */
    public abstract void showAd(String adId);

    public abstract void releaseAd(String adId);
}
