/*
 * Runs one ad request on its own thread and reports the outcome to a Listener. run() gets an
 * MNGRequestAdResponse from JsonAdResponseParser, then downloads the OM script and the HTML
 * content when their URLs are present, and loads VAST data when the response calls for it. It then
 * calls onTaskSucceed, or onTaskFailed for any AdException. Callbacks and cancel() synchronize on
 * the thread object, so once cancel() returns, no further callback is delivered.
 */
package ads.response;

import android.text.TextUtils;

import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;

import ad.vast.VastParser;

import app.ads.sdk.core.common.AdFormat;

import ads.tracking.HttpHelper;

import java.util.HashMap;

public class AdRequestThread extends Thread {
    public MNGRequestBuilder requestBuilder;

    public AdRequestThread(MNGRequestBuilder requestBuilder,
                               Listener listener) {
        this.requestBuilder = requestBuilder;
        this.listener = listener;
    }
    public VastParser vastLoader;
    public Listener listener;

    /**
     * Blocks while a callback is running, because both hold the same lock; after that, listener is
     * null and run() reports nothing.
     */
    public void cancel() {
        synchronized (this) {
            this.listener = null;
            return;
        }
    }
    /**
     * Uses a_4 as a VAST URL to download when it is non-empty; otherwise it parses the inline
     * content in c. A null result becomes "Server error".
     */
    public final MNGVastConfiguration loadVastConfiguration(
            MNGRequestAdResponse jsonAdResponse) throws AdException {
        MNGVastConfiguration configuration;
        this.vastLoader = new VastParser();

        if ((jsonAdResponse.a_4 != null)
                && (!jsonAdResponse.a_4.isEmpty())) {
            configuration = (MNGVastConfiguration) this.vastLoader
                    .fetch(jsonAdResponse.a_4, this.requestBuilder);
        } else {
            configuration = this.vastLoader.parseResponse(
                    jsonAdResponse.c, this.requestBuilder);
        }
        if (configuration == null) {
            throw new AdException("Server error");
        }
        // The VAST duration sets the close delay unless a limit is given and already reached
        int limit = jsonAdResponse.I;
        // With limit 0 and a duration of 15000, 15 is passed to f; with limit 10000, the same
        // duration is at or above the limit, so f is not called.
        Integer duration = configuration.r;
        if ((duration != null) && ((limit == 0) || (duration.intValue() < limit))) {
            jsonAdResponse.f(duration.intValue() / 1000);
        }

        jsonAdResponse.c0 = configuration;

        return configuration;
    }

    @Override
    public void run() {
        super.run();
        try {
            // The parser's request returns Object because of the raw superclass, which is why the
            // cast is needed.
            MNGRequestAdResponse jsonAdResponse = (MNGRequestAdResponse) new JsonAdResponseParser()
                    .request(this.requestBuilder);
            // Download failures are ignored, which leaves o null instead of failing the whole ad.
            if ((jsonAdResponse.n != null)
                    && (!TextUtils.isEmpty(jsonAdResponse.n))) {
                String omScript = null;
                try {
                    omScript = HttpHelper.get(
                            jsonAdResponse.n, new HashMap<>()).responseBody;
                } catch (Exception e) {
                }
                jsonAdResponse.o = omScript;
            }
            // For HTML ads, a_4 is fetched as the page body into u; a failed download leaves u
            // null.
            if ((jsonAdResponse.S == AdFormat.HTML)
                    && (!TextUtils.isEmpty(jsonAdResponse.a_4))) {
                String htmlContent = null;
                try {
                    htmlContent = HttpHelper.get(
                            jsonAdResponse.a_4, new HashMap<>()).responseBody;
                } catch (Exception e) {
                }
                jsonAdResponse.u = htmlContent;
            }
            // This step runs before the a() check below; when both apply, the later fetch from
            // A[0] replaces c0.
            if (jsonAdResponse.P) {
                loadVastConfiguration(jsonAdResponse);
            }
            if (jsonAdResponse.a()) {
                this.vastLoader = new VastParser();
                MNGVastConfiguration vastConfiguration = (MNGVastConfiguration) this.vastLoader
                        .fetch(jsonAdResponse.A[0],
                                this.requestBuilder);
                if (vastConfiguration == null) {
                    throw new AdException("Server error");
                }
                jsonAdResponse.c0 = vastConfiguration;
            }

            // The listener is checked under the lock so a cancel() from another thread cannot
            // clear it between the check and the call.
            synchronized (this) {
                if (this.listener != null) {
                    this.listener.onTaskSucceed(jsonAdResponse);
                }

            }

        } catch (AdException adException) {
            synchronized(this){
                if (this.listener != null) {
                    this.listener.onTaskFailed(adException);
                }
            }
        }
    }


    public interface Listener
    {
        void onTaskFailed(Exception exception);

        void onTaskSucceed(MNGRequestAdResponse jsonAdResponse);
    }
}
