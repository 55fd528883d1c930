/*
 * Checks that CallbackHelper.sendSafely passes a non-null result to its context, and sends nothing
 * for a null result or a null context.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class CallbackHelperTest {
    @Test
    public void sendsOnlyAResultToAContext() {
        List<String> sent = new ArrayList<>();
        CallbackHelper.sendSafely(sent::add, "done");
        CallbackHelper.sendSafely(sent::add, null);
        CallbackHelper.sendSafely(null, "lost");
        assertEquals(List.of("done"), sent);
    }
}
