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
 * started once, the manifest's Firebase start, Retrofit's callbacks on the main thread as on a
 * device, and waiting for replies (AsyncTask, OkHttp, Retrofit and the app's own threads) while
 * the main looper runs.
 */
public final class AppTestSupport {
    public static final int PORT = 4433;
    private static ApiServer server;

    static {
        // On a device Retrofit hands its callbacks to the main thread; it picks that platform by
        // the VM's name, so its Platform is loaded once under the device's name.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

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
