package com.cyromex.client.CreditBi;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;

/**
 * Shared plumbing of the app's tests: the API stand-in on the port of the server_root setting,
 * started once, the manifest's Firebase start, and waiting for replies (AsyncTask, OkHttp, Retrofit and the app's own threads)
 * while the main looper runs.
 */
public final class AppTestSupport {
    public static final int PORT = 4433;
    private static ApiServer server;

    /**
     * The running stand-in; null when another one already serves the port (then that one answers).
     */
    public static synchronized ApiServer server() throws IOException {
        if (server == null) {
            try {
                server = ApiServer.start(PORT);
            } catch (BindException e) {
                return null;
            }
        }
        return server;
    }

    /**
     * Installs the manifest's FirebaseInitProvider, as Android does when the process starts
     * (Robolectric installs no providers), so that FirebaseMessaging can start.
     */
    public static void installProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.cyromex.client.CreditBi.firebaseinitprovider");
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
