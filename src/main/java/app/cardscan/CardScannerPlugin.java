/*
 * Sends card.io requests to a new controller and passes activity results with request code 600
 * back to that controller.
 */
package app.cardscan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

import app.plugin.PluginBase;

public class CardScannerPlugin extends PluginBase {

    private CardScannerController controller;

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == 600 && controller != null) {
            controller.handleScanResult(resultCode, data);
            // Dropped after one result, so a repeated result with code 600 is not handled again.
            controller = null;
        }
    }

    @Override
    public boolean execute(Activity activity, Uri uri, JSONObject params) {
        // Created on every call, before the host check, so it replaces any controller still
        // waiting for a result.
        controller = new CardScannerController(activity);

        // forward the request to the controller that later receives the scan result
        if("card.io".equals(uri.getHost())) {
            controller.handleUri(uri, params);
            // Returns true for any card.io host, even when the controller ignores the path.
            return true;
        }
        return false;
    }
}
