package com.lantatix.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import testsupport.MainLooper;

/** The HTTP ad loaders ask for the device's public IP first; the lookup reads the "ip" answer. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    @Test
    public void externalIpIsReadFromTheLookup() throws Exception {
        StandInServer server = StandInServer.start(StandInServer.defaultDataDir());
        server.pointAppAtMe();
        try {
            final List<String> ips = new ArrayList<>();
            // The result comes back through a callback that appends to ips, so an empty list means
            // no answer has come back yet.
            NetworkUtil.getExternalIP(RuntimeEnvironment.getApplication(), ips::add);
            // Runs main-looper tasks, polling every 50 ms, until an answer arrives or 10 seconds
            // pass.
            MainLooper.idleUntil(() -> !ips.isEmpty(), 10000, 50);
            // toString of a one-element list gives the bracketed form, so this also proves the
            // callback fired exactly once.
            assertEquals("[127.0.0.1]", ips.toString());
        } finally {
            server.stop();
        }
    }
}
