package selnoto.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mngads.sdk.perf.interstitial.MNGInterstitialAdActivity$a;
import com.mngads.sdk.perf.listener.MNGAdListener;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import ads.viewability.ViewListener;

/**
 * AdContainerView which knows how to display various ad views within the ad container part.
 * (eg.: video)
 */
public class AdContainerView extends RelativeLayout {
    /**
     * Video view which has to be displayed.
     */
    public SelnotoPlayerView videoView;

    /**
     * Response from ad server which holds various information about the ad.
     */
    public MNGRequestAdResponse response;

    /**
     * Delegate used in AdActivity for handling requests to close the ad.
     */
    public CloseCallback closeCallback;

    /**
     * Holds and provides all the listeners related to this ad.
     */
    public MNGAdListener adListener;

    /**
     * Builds one full-size player whose ClickHandler points back to this container, so player
     * events reach adListener and closeAd.
     */
    public AdContainerView(final Context context,
                           final MNGRequestAdResponse response,
                           final CloseCallback closeCallback,
                           final MNGAdListener adListener, ViewListener viewListener)
    {
        super(context);
        // Fields are set before the player is built, so the ClickHandler created below reads them
        // already assigned.
        this.response = response;
        this.adListener = adListener;
        this.closeCallback = closeCallback;

        videoView = new SelnotoPlayerView(context, response, new ClickHandler(this));
        videoView.setLayoutParams(new ViewGroup.LayoutParams(
                                                           ViewGroup.LayoutParams.MATCH_PARENT,
                                                          ViewGroup.LayoutParams.MATCH_PARENT)
                                    );

        addView(videoView);

    }

    /**
     * Does nothing without a close callback. Otherwise the callback must be a
     * MNGInterstitialAdActivity$a, or the cast throws ClassCastException.
     */
    public void closeAd() {
        if (closeCallback != null) {
            ((MNGInterstitialAdActivity$a) closeCallback).this$0.finish();
        }
    }

}
