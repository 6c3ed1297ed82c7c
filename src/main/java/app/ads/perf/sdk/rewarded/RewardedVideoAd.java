/*
 * Holds a rewarded video's state and turns the display activity's local broadcasts into listener
 * calls. The constructor registers the receiver under a per-instance action name and creates a
 * main-looper handler that request callbacks use to post listener events. The receiver reacts only
 * to CLICKED, COMPLETED and DISMISSED, and only while a listener is set.
 */
package app.ads.perf.sdk.rewarded;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Handler;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import ads.response.AdRequestThread;

import app.ads.sdk.core.util.AdGender;

import com.ads.sdk.ad.event.AdEventType;
import com.mngads.listener.MAdvertiseRewardedVideoListener;
import com.mngads.models.MAdvertiseVideoReward;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.rewardedvideo.MAdvertiseReward;

import java.sql.Timestamp;

/**
 * A house rewarded video: MngBridgeAdapter fills the targeting, requests the ad and shows it in
 * the interstitial activity, which broadcasts its AdEventType under the "message" extra on
 * activityCallback. A click is passed on; a video played to its end earns the reward of the ad's
 * video settings; dismissing closes the ad so that a new one can load.
 */
public class RewardedVideoAd {
    public final Context context;
    public final String adUnitId;
    public MAdvertiseRewardedVideoListener listener;
    public AdGender gender;
    public String age;
    public Location location;
    public String keywords;
    public boolean shown;
    public MNGRequestAdResponse response;
    public AdRequestThread requestThread;
    public final String activityCallback;
    public final Handler handler;

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The extra is cast to AdEventType; a missing extra yields null, and the intent is
            // then dropped.
            AdEventType type = (AdEventType) intent.getSerializableExtra("message");
            if (type == null || listener == null) {
                return;
            }
            switch (type) {
                case CLICKED:
                    listener.onRewardedVideoClicked();
                    break;
                case COMPLETED:
                    // The reward comes from response.W.f; if response or W is null, the listener
                    // gets null. Otherwise reward.b and the parsed reward.a_4 build the
                    // MAdvertiseVideoReward.
                    MAdvertiseReward reward = response != null && response.W != null ? response.W.f : null;
                    listener.onRewardedVideoCompleted(reward == null ? null
                            : new MAdvertiseVideoReward(reward.b, parseAmount(reward.a_4)));
                    break;
                case DISMISSED:
                    // State is cleared before the callback, so a load started from
                    // onRewardedVideoClosed sees no shown ad and no old response.
                    shown = false;
                    response = null;
                    listener.onRewardedVideoClosed();
                    break;
            }
        }
    };

    public RewardedVideoAd(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
        // The action name ends with the creation time in milliseconds, so instances made at
        // different times listen on different actions.
        this.activityCallback = "com.mngads.sdk.RewardedVideoAd-event-listener " + new Timestamp(System.currentTimeMillis());
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(activityCallback));
        this.handler = new Handler(context.getMainLooper());
    }

    /**
     * Parses a reward amount. Any runtime failure, such as null or "ten", gives 0, while "12.5"
     * gives 12.5.
     */
    public static double parseAmount(String amount) {
        try {
            return Double.parseDouble(amount);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
