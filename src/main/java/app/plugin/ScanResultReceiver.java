package app.plugin;

/**
 * Implemented by the hosting activity, which runs the JavaScript in its page.
 */
public interface ScanResultReceiver {
    /**
     * js is a complete call such as f({"cardNumber":"..."}), ready to run.
     */
    void deliverResult(String js);
}
