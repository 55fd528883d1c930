package app.cardscan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import io.card.payment.CardIOActivity;
import io.card.payment.CardType;
import io.card.payment.CreditCard;

import org.json.JSONException;
import org.json.JSONObject;

import app.plugin.JsonEncoder;
import app.plugin.ScanResultReceiver;

public class CardScannerController {
    private Activity activity;
    private String callbackName;

    public CardScannerController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Case-insensitive: false/f/no/n/0 give false and true/t/yes/y/1 give true. A missing key
     * gives the empty string and so the default; e.g. "YES" gives true, while "maybe" logs a
     * warning and returns the default.
     */
    private boolean getBooleanOption(JSONObject params, String key, boolean _default) {
        String val = params.optString(key);
        if (val == null || val.isEmpty()) {
            return _default;
        }

        if (val.equalsIgnoreCase("false") ||
                val.equalsIgnoreCase("f") ||
                val.equalsIgnoreCase("no") ||
                val.equalsIgnoreCase("n") ||
                val.equalsIgnoreCase("0")) {
            return false;
        } else if (val.equalsIgnoreCase("true") ||
                val.equalsIgnoreCase("t") ||
                val.equalsIgnoreCase("yes") ||
                val.equalsIgnoreCase("y") ||
                val.equalsIgnoreCase("1")) {
            return true;
        } else {
            Log.w("gonative.cardscanner", "Value for " + key + " is not a boolean");
            return _default;
        }
    }

    private void startScan(Uri uri, JSONObject params) {
        // Cleared first so that an early return below leaves no callback name from an earlier
        // request on this instance.
        callbackName = null;

        // This local shadows the field; "callbackFunction" takes priority and "callback" is only
        // tried when it is empty.
        String callbackName = params.optString("callbackFunction");
        // optString returns an empty string for a missing key
        if (callbackName == null || callbackName.isEmpty()) callbackName = params.optString("callback");

        if (callbackName == null || callbackName.isEmpty()) {
            Log.w("gonative.cardscanner", "missing callbackFunction/callback");
            return;
        }
        this.callbackName = callbackName;


        Intent scanIntent = new Intent(activity, CardIOActivity.class);

        // Defaults: camera used, expiry required and scanned, CVV required, postal code and
        // cardholder name not required, card.io logo not used and hidden.
        scanIntent.putExtra("io.card.payment.noCamera",
                getBooleanOption(params, "noCamera", false));
        scanIntent.putExtra("io.card.payment.requireExpiry",
                getBooleanOption(params, "requireExpiry", true));
        scanIntent.putExtra("io.card.payment.scanExpiry",
                getBooleanOption(params, "scanExpiry", true));
        scanIntent.putExtra("io.card.payment.requireCVV",
                getBooleanOption(params, "requireCVV", true));
        scanIntent.putExtra("io.card.payment.requirePostalCode",
                getBooleanOption(params, "requirePostalCode", false));
        scanIntent.putExtra("io.card.payment.restrictPostalCodeToNumericOnly",
                getBooleanOption(params, "numericPostalCode", false));
        scanIntent.putExtra("io.card.payment.requireCardholderName",
                getBooleanOption(params, "requireCardholderName", false));
        scanIntent.putExtra("io.card.payment.useCardIOLogo",
                getBooleanOption(params, "useCardIOLogo", false));
        // The request key hideCardIOLogo feeds the scanner's hideLogo extra, defaulting to true.
        scanIntent.putExtra("io.card.payment.hideLogo",
                getBooleanOption(params, "hideCardIOLogo", true));

        // optString yields an empty string for an absent key; the scanner then keeps its own text.
        String instructions = params.optString("instructions");
        if (instructions != null && !instructions.isEmpty()) {
            scanIntent.putExtra("io.card.payment.scanInstructions", instructions);
        }

        // request code 600 is matched in CardScannerPlugin.onActivityResult
        activity.startActivityForResult(scanIntent, 600);
    }

    /**
     * Acts only on RESULT_CARD_INFO with a scanResult extra; a cancel or any other result code
     * does nothing. Null or zero fields are left out, so an expiryMonth of 0 adds no key.
     */
    public void handleScanResult(int resultCode, Intent data) {
        if (resultCode == CardIOActivity.RESULT_CARD_INFO && data != null
                && data.hasExtra("io.card.payment.scanResult")) {

            CreditCard scanResult = data.getParcelableExtra("io.card.payment.scanResult");

            try {
                JSONObject ccInfo = new JSONObject();
                if (scanResult.cardholderName != null)
                    ccInfo.put("cardholderName", scanResult.cardholderName);
                if (scanResult.cardNumber != null) ccInfo.put("cardNumber", scanResult.cardNumber);
                if (scanResult.expiryMonth != 0) ccInfo.put("expiryMonth", scanResult.expiryMonth);
                if (scanResult.expiryYear != 0) ccInfo.put("expiryYear", scanResult.expiryYear);

                // Card types other than the five listed add no cardType key.
                CardType type = scanResult.getCardType();
                if (type != null) {
                    switch (type) {
                        case VISA:
                            ccInfo.put("cardType", "visa");
                            break;
                        case MASTERCARD:
                            ccInfo.put("cardType", "mastercard");
                            break;
                        case AMEX:
                            ccInfo.put("cardType", "amex");
                            break;
                        case DISCOVER:
                            ccInfo.put("cardType", "discover");
                            break;
                        case JCB:
                            ccInfo.put("cardType", "jcb");
                            break;
                    }
                }

                // The result is dropped unless a callback name was stored and the activity
                // implements ScanResultReceiver.
                if (callbackName != null && activity instanceof ScanResultReceiver) {
                    String js = JsonEncoder.encode(callbackName, ccInfo);
                    ((ScanResultReceiver) activity).deliverResult(js);
                }
            } catch (JSONException e) {
                // On an encoding failure the error is only logged and nothing is delivered.
                Log.e("gonative.cardscanner", "Error JSON encoding credit card result", e);
            }
        }
    }

    public void handleUri(Uri uri, JSONObject params) {
        if (uri == null) return;
        if (!"gonative".equals(uri.getScheme())) return;
        if (!"card.io".equals(uri.getHost())) return;

        if ("/scanCard".equals(uri.getPath())) {
            startScan(uri, params);
        }
    }
}
