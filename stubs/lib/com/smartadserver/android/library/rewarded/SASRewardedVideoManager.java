package com.smartadserver.android.library.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.smartadserver.android.library.headerbidding.SASBiddingAdResponse;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.model.SASAdPlacement;
import com.smartadserver.android.library.model.SASReward;
import com.smartadserver.android.library.ui.SASFullScreenPlaceholder;
import com.smartadserver.android.library.util.SASConfiguration;

/**
 * Stand-in for the Smart AdServer SDK's rewarded video (an ad service, not rebuilt). A load, from
 * a placement or a bid, answers on the main looper to the listener set by then with
 * onRewardedVideoAdLoaded (or onRewardedVideoAdFailedToLoad when
 * {@link SASConfiguration#nextLoadError} is set), after which hasRewardedVideo() is true.
 * showRewardedVideo() puts up a full-screen placeholder (from an Activity) and reports
 * onRewardedVideoAdShown; closing it counts as a watched video: onRewardReceived (1 "coin") and
 * onRewardedVideoAdClosed. Without a loaded video it reports onRewardedVideoAdFailedToShow. A
 * video shows once; a destroyed manager answers nothing.
 */
public class SASRewardedVideoManager {
    public final Context context;
    public final SASAdPlacement placement;
    public RewardedVideoListener listener;
    boolean loaded;
    boolean destroyed;

    public SASRewardedVideoManager(Context context, SASAdPlacement placement) {
        this.context = context;
        this.placement = placement;
    }

    public SASRewardedVideoManager(Context context, SASBiddingAdResponse biddingResponse) {
        this(context, biddingResponse.placement);
    }

    public void setRewardedVideoListener(RewardedVideoListener listener) {
        this.listener = listener;
    }

    public void loadRewardedVideo() {
        loaded = false;
        final Exception error = SASConfiguration.takeLoadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (error != null) {
                listener.onRewardedVideoAdFailedToLoad(this, error);
                return;
            }
            loaded = true;
            listener.onRewardedVideoAdLoaded(this, new SASAdElement(0, 0));
        });
    }

    public boolean hasRewardedVideo() {
        return loaded;
    }

    /**
     * Here the reward is always 1 "coin", granted whenever the placeholder closes, and shown is
     * reported even when no Activity could show it. Clicks, video events and end cards are never
     * reported. In the SDK the reward comes from the ad's settings.
     */
    public void showRewardedVideo() {
        final RewardedVideoListener shown = listener;
        if (shown == null) {
            return;
        }
        if (!loaded) {
            shown.onRewardedVideoAdFailedToShow(this, new Exception("No rewarded video is loaded."));
            return;
        }
        loaded = false;
        SASFullScreenPlaceholder.show(context, "Smart rewarded video", () -> {
            shown.onRewardReceived(this, new SASReward("coin", 1));
            shown.onRewardedVideoAdClosed(this);
        });
        shown.onRewardedVideoAdShown(this);
    }

    public void onDestroy() {
        destroyed = true;
        loaded = false;
        listener = null;
    }

    public interface RewardedVideoListener {
        void onRewardedVideoAdLoaded(SASRewardedVideoManager manager, SASAdElement adElement);

        void onRewardedVideoAdFailedToLoad(SASRewardedVideoManager manager, Exception e);

        void onRewardedVideoAdShown(SASRewardedVideoManager manager);

        void onRewardedVideoAdFailedToShow(SASRewardedVideoManager manager, Exception e);

        void onRewardedVideoAdClicked(SASRewardedVideoManager manager);

        void onRewardedVideoAdClosed(SASRewardedVideoManager manager);

        void onRewardedVideoEvent(SASRewardedVideoManager manager, int event);

        void onRewardedVideoEndCardDisplayed(SASRewardedVideoManager manager, ViewGroup endCardView);

        void onRewardReceived(SASRewardedVideoManager manager, SASReward reward);
    }
}
