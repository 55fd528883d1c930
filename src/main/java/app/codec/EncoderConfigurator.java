/*
 * Lets an implementation add its encoders to the registry it receives.
 */
package app.codec;

public interface EncoderConfigurator {
    void configure(EncoderRegistry registry);
}
