package app.plugin;

import org.json.JSONObject;

public abstract class JsonEncoder {
    /**
     * The JavaScript that calls the page's function with the data, e.g. onCard({"cardNumber":"4111"}).
     */
    public static String encode(String callbackName, JSONObject data) {
        // JSONObject's toString supplies the JSON text; the callback name is inserted exactly as
        // given.
        return callbackName + "(" + data + ")";
    }
}
