/*
 * Holds the helpers that the app's Robolectric tests share: one lazily started API server,
 * installation of the manifest's content providers, and a loop that pumps the main looper while
 * background replies arrive. The static block runs once, when the class is first used. It makes
 * Retrofit's Platform choose main-thread callbacks before any Retrofit call is made.
 */
package com.cyromex.client.CreditBi;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.BindException;
import java.util.function.BooleanSupplier;

import stub.api.ApiServer;

/**
 * Shared plumbing of the app's tests: the API stand-in on the port of the server_root setting,
 * started once, the manifest's content providers, Retrofit's callbacks on the main thread as on a
 * device, and waiting for replies (AsyncTask, OkHttp, Retrofit and the app's own threads) while
 * the main looper runs.
 */
public final class AppTestSupport {
    /**
     * Fixed port on which ApiServer.start listens.
     */
    public static final int PORT = 4433;
    /**
     * Shared across all tests in the JVM and guarded by the class lock in server().
     */
    private static ApiServer server;

    static {
        // On a device Retrofit hands its callbacks to the main thread; it picks that platform by
        // the VM's name, so its Platform is loaded once under the device's name.
        String vm = System.getProperty("java.vm.name");
        // Retrofit's platform choice is made when its class initialises, so the name must be in
        // place before Class.forName loads it with initialisation enabled.
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppTestSupport.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            // Restored in finally so that the rest of the JVM sees the real VM name, even if
            // loading failed.
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * The running stand-in; null when another one already serves the port (then that one answers).
     */
    public static synchronized ApiServer server() throws IOException {
        // Only the first successful call starts a server; later calls return the same one.
        if (server == null) {
            try {
                server = ApiServer.start(PORT);
            } catch (BindException e) {
                // The field stays null, so a later call tries to bind again.
                return null;
            }
        }
        return server;
    }

    /**
     * Installs the manifest's content providers (Firebase's start among them), as Android does
     * when the process starts; Robolectric installs none.
     */
    public static void installProviders() throws Exception {
        String app = RuntimeEnvironment.getApplication().getPackageName();
        ProviderInfo[] providers = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(app, PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        for (ProviderInfo provider : providers) {
            // create(provider) passes the manifest's ProviderInfo, so each provider gets its
            // declared authority and meta-data, as on a device.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
    }

    /**
     * Runs the main looper until the condition holds, for at most ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The deadline is only checked while the condition is still false, so a condition that
            // is already true returns without delay.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives OkHttp, AsyncTask and the app's own threads time to post their
            // results to the looper.
            Thread.sleep(20);
        }
        // One more pass runs whatever the callback that satisfied the condition posted, such as
        // view updates.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
