package testsupport;

import java.io.IOException;

import standin.StandInServer;

/**
 * One stand-in server for the tests whose clients keep their server address for the whole run
 * (Retrofit clients built once per process); pointed at again on every call, since other tests
 * start, point at and stop their own. Retrofit answers on the main thread on a device; it decides
 * that from the VM's name when its Platform class loads, so that class is loaded here as on a
 * device.
 */
public final class SharedStandIn {
    private static StandInServer server;

    private SharedStandIn() {
    }

    public static synchronized StandInServer get() throws IOException {
        if (server == null) {
            String vmName = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            try {
                Class.forName("retrofit2.Platform");
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            } finally {
                System.setProperty("java.vm.name", vmName);
            }
            server = StandInServer.start(StandInServer.defaultDataDir());
        }
        server.pointAppAtMe();
        return server;
    }
}
