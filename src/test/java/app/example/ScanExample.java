/*
 * Stands in for the hosting app under Robolectric. Host turns a URL's query into a JSON parameter
 * object for CardScannerPlugin, forwards activity results back to it, and records each delivered
 * script. answerScan plays the scanner's side by answering the pending started intent, and run
 * chains the two, reading the URL and card from system properties.
 */
package app.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import io.card.payment.CardIOActivity;
import io.card.payment.CreditCard;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

import app.cardscan.CardScannerPlugin;
import app.plugin.ScanResultReceiver;

/**
 * Plays the hosting app, which is not part of the project: opens a URL, answers the scanner in
 * place of the camera, and prints what reaches the page.
 * Run: mvn -q test -Dtest=ScanExample -Durl=... -Dcard='NUMBER MONTH YEAR NAME'
 */
@RunWith(RobolectricTestRunner.class)
public class ScanExample {

    public static class Host extends Activity implements ScanResultReceiver {
        public final List<String> delivered = new ArrayList<>();
        private final CardScannerPlugin plugin = new CardScannerPlugin();

        public boolean open(String url) throws JSONException {
            Uri uri = Uri.parse(url);
            JSONObject params = new JSONObject();
            for (String name : uri.getQueryParameterNames()) {
                // Every value goes in as a string, so options arrive as words like No; for a
                // repeated name only its first value is kept.
                params.put(name, uri.getQueryParameter(name));
            }
            return plugin.execute(this, uri, params);
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Forwards every result, cancels included, to the plugin without filtering.
            plugin.onActivityResult(this, requestCode, resultCode, data);
        }

        @Override
        public void deliverResult(String js) {
            System.out.println("deliverResult: " + js);
            // Kept in arrival order so tests can compare the whole list.
            delivered.add(js);
        }
    }

    /** The camera's answer: "NUMBER MONTH YEAR NAME" (name optional) as a card, or a cancel when empty. */
    public static void answerScan(Host host, String card) {
        // peek leaves the intent queued, so repeated answers go to the same request; it must not
        // be null, so the URL must have opened a scanner.
        Intent scanner = shadowOf(host).peekNextStartedActivityForResult().intent;
        if (card.isEmpty()) {
            shadowOf(host).receiveResult(scanner, Activity.RESULT_CANCELED, null);
            return;
        }
        // Limit 4 keeps spaces in the name: "4111111111111111 12 2030 Ann Lee" gives the number,
        // 12, 2030 and "Ann Lee"; fewer than three fields or non-numeric dates throw.
        String[] f = card.split(" ", 4);
        CreditCard scanned = new CreditCard(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]),
                null, null, f.length > 3 ? f[3] : null);
        // receiveResult reaches Host.onActivityResult with the request code the intent was started
        // with.
        shadowOf(host).receiveResult(scanner, CardIOActivity.RESULT_CARD_INFO,
                new Intent().putExtra(CardIOActivity.EXTRA_SCAN_RESULT, scanned));
    }

    @Test
    public void run() throws JSONException {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        String url = System.getProperty("url", "gonative://card.io/scanCard?callback=onCard");
        System.out.println("handled " + url + ": " + host.open(url));
        IntentForResult started = shadowOf(host).peekNextStartedActivityForResult();
        // Null when the plugin started nothing, for example for a URL without a callback.
        if (started == null) {
            System.out.println("no scanner opened");
            return;
        }
        Intent scanner = started.intent;
        System.out.println("scanner " + scanner.getComponent().getClassName() + " opened with:");
        for (String key : scanner.getExtras().keySet()) {
            System.out.println("  " + key + " = " + scanner.getExtras().get(key));
        }
        answerScan(host, System.getProperty("card", "4111111111111111 12 2030"));
    }
}
