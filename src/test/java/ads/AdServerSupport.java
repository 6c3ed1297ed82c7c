/*
 * Shares one local AdServer across every test class in the JVM: it is created on first use and
 * kept for the rest of the run. Tests can filter what it has received by path. The server keeps
 * every request it has seen, so requests(path) also returns matches from earlier tests, and
 * callers that want one request take the last match.
 */
package ads;

import android.content.Context;

import com.mngads.R;

import java.util.ArrayList;
import java.util.List;

import stub.ads.AdServer;

/**
 * The stand-in ad server of the library's tests, on the port of the mng_server_root setting,
 * started once and trusted by this JVM's HTTPS connections.
 */
public final class AdServerSupport {
    private static AdServer server;

    /**
     * Synchronized so concurrent callers start at most one server; a start that throws leaves
     * server null, so the next call tries again.
     */
    public static synchronized AdServer server() throws Exception {
        if (server == null) {
            server = AdServer.start(AdServer.DEFAULT_PORT);
            AdServer.trustInThisJvm();
        }
        return server;
    }

    /**
     * The mng_server_root setting: the root every job of the library calls.
     */
    public static String root(Context context) {
        return context.getString(R.string.mng_server_root);
    }

    /**
     * The requests received so far whose path is this one.
     */
    public static List<AdServer.Request> requests(String path) throws Exception {
        List<AdServer.Request> found = new ArrayList<>();
        // Goes through server(), so a lookup made before any server existed starts one and then
        // finds nothing.
        for (AdServer.Request request : server().requests()) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return found;
    }
}
