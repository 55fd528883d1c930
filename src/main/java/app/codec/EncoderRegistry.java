/*
 * Maps a class to an Encoder; registerEncoder returns a registry, so calls can be chained.
 */
package app.codec;

import app.encode.Encoder;

public interface EncoderRegistry {
    EncoderRegistry registerEncoder(Class type, Encoder encoder);
}
