/*
 * Hosts a full-size VideoPlayerView for an ad response and relays its events to two places: the
 * OMID viewability session, through the OmidSessionManager singleton keyed by the player view, and
 * the banner callback. The constructor creates the player, registers the session, attaches the
 * view and loads the media. A null response or a media IOException is reported through onAdError
 * instead of thrown. The player callbacks read videoView and adResponse, and release ends the
 * session and frees the player.
 */
package app.video.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.iab.omid.library.madvertise.adsession.media.InteractionType;
import com.iab.omid.library.madvertise.adsession.media.PlayerState;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;

import app.ads.sdk.core.banner.BannerAdView.BannerAdCallback;
import app.ads.sdk.core.util.AdUtils;
import lib.ads.sdk.core.video.player.VideoPlayerView;
import ads.viewability.OmidSessionManager;
import app.shared.common.util.CommonUtils;

import java.io.IOException;

public class VideoAdView
        extends RelativeLayout
        implements VideoPlayerView.VideoListener, VideoPlayerView.VideoInfoListener {

    public VideoPlayerView videoView;
    public BannerAdCallback adListener;
    public MNGRequestAdResponse adResponse;
    /**
     * The last quartile reported: -10 for none, then 10, 20 and 30 for the first, second and third
     * quartile.
     */
    public int lastProgressMilestone = -10;

    public VideoAdView(Context context, MNGRequestAdResponse adResponse, BannerAdCallback listener) {
        super(context);
        adListener = listener;
        this.adResponse = adResponse;

        if (adResponse != null) {
            videoView = new VideoPlayerView(getContext(), adResponse.W, adResponse.E);

            // The session is registered before the listeners and media are set, so every later
            // OMID call for this view finds it; release removes it using the same view.
            OmidSessionManager.getInstance().registerSession
                    (videoView, true,
                            adResponse.o,
                            adResponse.p,
                            adResponse.q,
                            adResponse.r,
                            adResponse.a_4, false);

            LayoutParams param = CommonUtils.createLayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT,
                    CENTER_IN_PARENT);
            videoView.setLayoutParams(param);
            videoView.setVideoListener(this);
            videoView.setVideoInfoListener(this);

            addView(videoView);
            // A load failure goes to the callback, and the player stays attached.
            try {
                videoView.setMediaData(this.adResponse.a_4);
            } catch (IOException e) {
                reportError("Media played error: " + e);
            }
        } else {
            reportError("No Ad Response");
        }
    }

    @Override
    public void videoPrepared() {
        // Playback resumes here only when adResponse.W.a() is true; the session then gets the
        // player's auto-play flag before the callback hears onAdLoaded.
        if (adResponse.W.a()) {
            videoView.resume();
        }
        OmidSessionManager.getInstance().onVideoLoaded(videoView, videoView.isAutoPlay());

        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    @Override
    public void videoPaused() {
        OmidSessionManager.getInstance().onPause(videoView);
    }

    @Override
    public void videoBufferStart() {
        // Fires on every buffer start, so onAdShown can be called more than once per ad.
        if (adListener != null) {
            adListener.onAdShown();
        }
        OmidSessionManager.getInstance().onBufferStart(videoView);
    }

    @Override
    public void videoBufferEnd() {
        OmidSessionManager.getInstance().onBufferFinish(videoView);
    }

    @Override
    public void videoPlay(boolean isStart) {
        OmidSessionManager.getInstance().onVideoStart(
                videoView,
                videoView.getMediaDuration(),
                videoView.getMediaVolume());

        OmidSessionManager.getInstance().onPlayerStateChange(videoView, PlayerState.NORMAL);
    }

    @Override
    public void videoResumed() {
        //NOP
    }

    @Override
    public void volumeChange(float volume) {
        OmidSessionManager.getInstance().onVolumeChange(videoView, volume);
    }

    @Override
    public void videoClicked() {
        // With no click URL, the tap is reported as an accepted invitation and nothing opens;
        // otherwise it counts as a click and the URL opens with adResponse.T. onAdClicked fires in
        // both cases.
        if (adResponse.e == null || adResponse.e.isEmpty()) {
            OmidSessionManager.getInstance().onUserInteraction(videoView, InteractionType.INVITATION_ACCEPTED);
        } else {
            OmidSessionManager.getInstance().onUserInteraction(videoView, InteractionType.CLICK);

            AdUtils.openUrl(adResponse.e, adResponse.T, getContext());
        }

        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    // Reports each quartile once
    @Override
    public void videoProgress( int progress ){
        // Example: duration 20000 and progress 6000 give part 0.3, so the first quartile fires and
        // the milestone becomes 10; later ticks in that band do nothing. Bounds are strict, so a
        // tick at exactly half fires nothing, and seeking back from 0.8 to 0.3 fires the first
        // quartile again.
        float part = (float)progress/videoView.getMediaDuration();
        if(part>0.25f && part<0.5f  && lastProgressMilestone != 10) {
            OmidSessionManager.getInstance().onFirstQuartile(videoView);
            lastProgressMilestone = 10;
        }

        if(part>0.5f && part<0.75f  && lastProgressMilestone != 20) {
            OmidSessionManager.getInstance().onMidpoint(videoView);
            lastProgressMilestone = 20;
        }

        if(part>0.75f  && lastProgressMilestone != 30) {
            OmidSessionManager.getInstance().onThirdQuartile(videoView);
            lastProgressMilestone = 30;
        }
    }

    @Override
    public void videoCompleted() {
        if (adListener != null) {
            adListener.onAdCompleted();
        }

        OmidSessionManager.getInstance().onAdComplete(videoView);
    }

    @Override
    public void videoError() {
        if (adListener != null) {
            adListener.onAdError("Video failed to load");
        }
    }

    public void release() {
        if (videoView != null) {
            // The session is removed before the player is freed; nulling videoView makes a second
            // call only clear the child views.
            OmidSessionManager.getInstance().removeSession(videoView);
            videoView.release();
            videoView = null;
        }
        removeAllViews();
    }

    public final void reportError(String error) {
        if (adListener != null) {
            adListener.onAdError(error);
        }
    }
}
