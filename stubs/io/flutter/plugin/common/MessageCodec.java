package io.flutter.plugin.common;

/**
 * Stand-in for the Flutter engine's message codec type (the engine can't be had here): the
 * plugin's factories only hand one to their base class, so it carries no members.
 */
public interface MessageCodec<T> {
}
