/*
 * Names the two body formats, JSON and plain text, that a request can send.
 */
package net.jalvovia;

/**
 * Kinds of body a PostRequest writes: the keys of HttpRequestBase.bodies.
 */
public enum BodyType {
	JSON,
	TEXT
}
