package app.encode;

/**
 * Registered with an EncoderRegistry; the calling program implements it.
 */
public interface Encoder {
}
