/*
 * Builds a Firebase messaging service subclass that is always available and whose receiver appends
 * each message's "param" string to a static list. It sends one message with a param and one
 * without, drains the main looper, and checks that both arrive in order, with the missing param
 * arriving as null.
 */
package com.lantatix.push;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A push message's "param" JSON reaches the registered receiver's listener. */
@RunWith(RobolectricTestRunner.class)
public class FineAppPushTest {

    /**
     * The list is static so the receiver created inside the service can reach it. It is cleared at
     * the start of the test because static state outlives a single test in the same JVM.
     */
    static final List<String> received = new ArrayList<>();

    public static class PushService extends FineAppPushFirebaseService {
        @Override
        public boolean isAvailableService() {
            return true;
        }

        @Override
        public FineAppPushReceiver getReceiver() {
            // A new receiver is built on every call, and each one appends into the same shared
            // list.
            return new FineAppPushReceiver(received::add);
        }
    }

    /**
     * When param is null the "param" key is left out of the Bundle rather than stored as a null
     * value.
     */
    private static RemoteMessage message(String param) {
        Bundle bundle = new Bundle();
        if (param != null) bundle.putString("param", param);
        return new RemoteMessage(bundle);
    }

    @Test
    public void paramReachesTheReceiverAndADataLessMessageCarriesNone() {
        received.clear();
        PushService service = Robolectric.buildService(PushService.class).create().get();

        service.onMessageReceived(message("{\"type\":\"notice\"}"));
        service.onMessageReceived(message(null));
        // The main looper is drained before the check, so any delivery posted to it has already
        // run.
        ShadowLooper.idleMainLooper();

        List<String> expected = new ArrayList<>();
        expected.add("{\"type\":\"notice\"}");
        expected.add(null);
        // The order is kept, and the message without data produces a null entry instead of being
        // skipped.
        assertEquals(expected, received);
    }
}
