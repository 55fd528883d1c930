package app.plugin;

/**
 * Handed in by the caller; receives a result.
 */
public interface CallbackContext {
    /**
     * Called once per result; result is the text the caller passes on.
     */
    void send(String result);
}
