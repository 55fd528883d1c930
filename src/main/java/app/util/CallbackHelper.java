/*
 * Sends a result only when both the result and the callback context are non-null; otherwise it
 * does nothing.
 */
package app.util;

import app.plugin.CallbackContext;

public abstract class CallbackHelper {
    public static void sendSafely(CallbackContext callbackContext, String result) {
        if (result != null && callbackContext != null) {
            callbackContext.send(result);
        }
    }
}
