/*
 * Mediation adapter that starts the SyncDisplay client inside a full-size FrameLayout built on
 * each load, using the app id, API URL and option flags from the adapter parameters. loadSync
 * reports syncDidLoad or syncDidFail depending on whether the client is running after start. Audio
 * buffers and the display permission delegate are handed to the static SyncClient.
 */
package app.ads.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mngads.MNGAdsAdapter;
import com.mngads.exceptions.MAdvertiseException;
import com.mngads.util.MNGPreference;

import java.util.HashMap;

import tv.sync.syncdisplay.Options;
import tv.sync.syncdisplay.SyncClient;
import tv.sync.syncdisplay.display.DisplayPermissionDelegate;

public class SyncDisplayAdapter extends MNGAdsAdapter {
    public SyncDisplayAdapter(HashMap<String, String> parameters, Context context, Handler handler, int timeout) {
        super(parameters, context, handler, timeout);
    }

    @Override
    public boolean loadSync(MNGPreference preferences) {
        FrameLayout frameLayout = new FrameLayout(mContext);
        frameLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The container is registered with SyncClient before start and is also passed to start
        // itself.
        SyncClient.setView(frameLayout);

        SyncOptions syncOptions = new SyncOptions(mParameters);

        if (startSync(syncOptions, frameLayout)) {
            syncDidLoad(frameLayout);
            return true;
        } else {
            syncDidFail(new MAdvertiseException("Something went wrong! SyncDisplay cannot be start"));
            return false;
        }
    }

    public final boolean startSync(SyncOptions syncOptions, final ViewGroup syncDisplayContainer) {
        // A running client is stopped first, so each load restarts with the new options and
        // container.
        if (SyncClient.isStarted()) {
            SyncClient.stop();
        }
        SyncClient.start(mContext, syncOptions.appId, syncOptions.apiUrl, syncOptions.options, syncDisplayContainer);
        // The result is read back from isStarted after start returns.
        return SyncClient.isStarted();
    }

    @Override
    public void processSyncAudioBuffer(byte[] audioBuffer) {
        // Buffers that arrive while the client is not started are dropped.
        if (SyncClient.isStarted()) {
            SyncClient.processAudioBuffer(audioBuffer);
        }
    }

    @Override
    public void setSyncDisplayDelegate(DisplayPermissionDelegate displayPermissionDelegate) {
        SyncClient.setDisplayPermission(displayPermissionDelegate);
    }

    /**
     * An inner class, so that Options.Builder can use the outer adapter's mContext.
     */
    public class SyncOptions {

        public String appId;
        public String apiUrl;
        public Options options;

        public SyncOptions(HashMap<String, String> parameters) {
            appId = parameters.get("appId");
            apiUrl = parameters.get("apiUrl");

            // Only the exact string "1" enables a flag; a missing value or "true" leaves it false.
            boolean acr = "1".equals(parameters.get("acr"));
            boolean bufferInjection = "1".equals(parameters.get("bufferInjection"));

            options = new Options.Builder(mContext)
                    .setAcr(acr)
                    .setBufferInjection(bufferInjection)
                    .build();
        }
    }
}
