/*
 * Drives CardScannerPlugin through a Robolectric host activity. Each test opens a scanCard URL,
 * inspects the intent started for CardIOActivity, feeds back an answer through
 * ScanExample.answerScan, and reads the JavaScript collected in host.delivered. A fresh host per
 * test keeps started intents and deliveries separate between tests.
 */
package app.cardscan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import io.card.payment.CardIOActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.List;

import app.example.ScanExample;
import app.example.ScanExample.Host;

@RunWith(RobolectricTestRunner.class)
public class CardScannerPluginTest {
    private static final String SCAN = "gonative://card.io/scanCard?";
    private Host host;

    @Before
    public void setUp() {
        // setup() takes the activity to resumed, so it can start activities for results and
        // receive them.
        host = Robolectric.buildActivity(Host.class).setup().get();
    }

    @Test
    public void scanDeliversCardAsJavaScript() throws Exception {
        assertTrue(host.open(SCAN + "callback=onCard"));
        IntentForResult scanner = shadowOf(host).peekNextStartedActivityForResult();
        assertEquals(CardIOActivity.class.getName(), scanner.intent.getComponent().getClassName());
        // Expects the scan request to carry request code 600.
        assertEquals(600, scanner.requestCode);
        assertFalse(scanner.intent.hasExtra(CardIOActivity.EXTRA_SCAN_INSTRUCTIONS));

        ScanExample.answerScan(host, "4111111111111111 12 2030 Ann Lee");
        // The whole string is compared, so key order and value types are checked too: month and
        // year are bare numbers, the card number is quoted.
        assertEquals(List.of("onCard({\"cardholderName\":\"Ann Lee\",\"cardNumber\":\"4111111111111111\","
                + "\"expiryMonth\":12,\"expiryYear\":2030,\"cardType\":\"visa\"})"), host.delivered);
    }

    @Test
    public void optionsAreReadFromSpelledValues() throws Exception {
        // Option words are expected to be read loosely: No and 0 give false, YES gives true
        // whatever its case, and an unrecognised word such as maybe gives true.
        host.open(SCAN + "callback=f&requireCVV=No&noCamera=YES&scanExpiry=maybe&hideCardIOLogo=0&instructions=Hold");
        Intent scanner = shadowOf(host).peekNextStartedActivityForResult().intent;
        // The default is true, so only an explicit false extra passes.
        assertFalse(scanner.getBooleanExtra(CardIOActivity.EXTRA_REQUIRE_CVV, true));
        assertTrue(scanner.getBooleanExtra(CardIOActivity.EXTRA_NO_CAMERA, false));
        assertTrue(scanner.getBooleanExtra(CardIOActivity.EXTRA_SCAN_EXPIRY, false));
        assertFalse(scanner.getBooleanExtra(CardIOActivity.EXTRA_HIDE_CARDIO_LOGO, true));
        assertEquals("Hold", scanner.getStringExtra(CardIOActivity.EXTRA_SCAN_INSTRUCTIONS));
    }

    @Test
    public void callbackAndHostRules() throws Exception {
        assertFalse(host.open("gonative://other/scanCard?callback=f"));
        // A card.io URL without a callback is still claimed but opens no scanner.
        assertTrue(host.open(SCAN + "requireCVV=no"));
        assertNull(shadowOf(host).peekNextStartedActivityForResult());

        // callbackFunction is expected to win over callback when both are given.
        host.open(SCAN + "callback=second&callbackFunction=first");
        ScanExample.answerScan(host, "4111111111111111 12 2030");
        assertTrue(host.delivered.get(0).startsWith("first("));
    }

    @Test
    public void onlyTheFirstCardResultIsDeliveredWithReadFields() throws Exception {
        host.open(SCAN + "callback=f");
        // An empty answer is a cancel, which must deliver nothing.
        ScanExample.answerScan(host, "");
        host.open(SCAN + "callback=f");
        // With month and year 0 and no name, the expected JSON keeps only cardNumber, without
        // cardType.
        ScanExample.answerScan(host, "30569309025904 0 0");
        // A second card answer after one was delivered must not reach the page.
        ScanExample.answerScan(host, "4111111111111111 12 2030");
        assertEquals(List.of("f({\"cardNumber\":\"30569309025904\"})"), host.delivered);
    }
}
