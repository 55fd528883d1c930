/*
 * Plugin contract: execute takes a URL and its query parameters as JSON; onActivityResult receives
 * launched activities' results.
 */
package app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.json.JSONObject;

public abstract class PluginBase {
    public abstract boolean execute(Activity activity, Uri uri, JSONObject params);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
