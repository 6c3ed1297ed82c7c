/*
 * Plays a VAST linear video ad and reports its events. Each constructor first registers and starts
 * an Open Measurement session for this view, then builds a VideoPlayerView with primary and
 * secondary companions, then loads the media file. The player calls back into the VideoListener
 * and VideoInfoListener methods, which forward each event to the OM session, send the matching
 * VAST tracker list through TrackingDispatcher and notify the VastAdListener. The playback
 * position is kept in vastConfiguration.y, so seeks and trackers share it. In fullscreen mode,
 * onMeasure fills the visible frame below a top margin and a CompanionPositioner runs before each
 * draw.
 */
package ad.vast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.iab.omid.library.madvertise.adsession.media.InteractionType;
import com.iab.omid.library.madvertise.adsession.media.PlayerState;
import com.mngads.sdk.perf.request.MNGRequestAdResponse;
import com.mngads.sdk.perf.vast.util.MAdvertiseVerification;
import com.mngads.sdk.perf.vast.util.MNGAbsoluteProgress;
import com.mngads.sdk.perf.vast.util.MNGFractionalProgress;
import com.mngads.sdk.perf.vast.util.MNGMediaFile;
import com.mngads.sdk.perf.vast.util.MNGTracker;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;
import com.mngads.sdk.perf.video.util.MNGVideoSettings;

import app.ads.config.AdConfig;
import app.vast.parse.VastError;
import app.ads.sdk.core.util.AdUtils;
import ad.sdk.display.core.util.LinkTarget;
import lib.ads.sdk.core.video.player.VideoController;
import lib.ads.sdk.core.video.player.VideoPlayerView;
import ads.viewability.OmidSessionManager;
import app.util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public class VastVideoView extends RelativeLayout implements VideoPlayerView.VideoListener, VideoPlayerView.VideoInfoListener, CompanionWebView.CompanionAdListener {

    public VideoPlayerView videoView;
    public VastAdListener listener;
    public LinkTarget linkTarget;
    public MNGVastConfiguration vastConfiguration;
    public MNGVideoSettings videoSettings;
    public MNGMediaFile mediaFile;
    public TrackingDispatcher eventTracker;
    public boolean fullscreen;
    /**
     * Records the last OM quartile sent: 10 for first quartile, 20 for midpoint and 30 for third
     * quartile. It starts at -10 so that no band is marked as sent.
     */
    public int lastProgressMark = -10;
    public ViewTreeObserver.OnPreDrawListener preDrawListener;

    public VastVideoView(Context context, MNGRequestAdResponse mngRequestAdResponse,
                         VastAdListener videoListener) {
        super(context);
        initAdSession(mngRequestAdResponse);
        setupVideoView(mngRequestAdResponse, videoListener, false);
        // This call must follow setupVideoView, which sets videoView and mediaFile.
        loadMedia();
    }

    public VastVideoView(Context context, MNGRequestAdResponse mngRequestAdResponse,
                         VastAdListener videoListener, boolean fullscreen) {
        super(context);
        initAdSession(mngRequestAdResponse);
        setupVideoView(mngRequestAdResponse, videoListener, fullscreen);
        loadMedia();
        // this.fullscreen was set by setupVideoView from the argument, so the pre-draw positioner
        // is only added in fullscreen mode.
        if (this.fullscreen) {
            preDrawListener = new CompanionPositioner(this);
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }


    public interface VastAdListener {
        void onAdCompleted();

        void onAdError(Exception e);

        void onCompanionClicked();

        void onAdClicked();

        void onAdShown();
    }

    /**
     * Each verification value is taken from the VAST configuration's verification entry when
     * present, and each null one falls back to its own response field. For example, a verification
     * with a script URL but no vendor gives that URL plus vendor from response field q. The
     * session is then registered, created and started, in that order.
     */
    public final void initAdSession(MNGRequestAdResponse mngRequestAdResponse) {
        String vendor = null;
        String verificationScriptURL = null;
        String parameters = null;
        // When c0 is null, all three values come from the response fields.
        MAdvertiseVerification mAdvertiseVerification = mngRequestAdResponse.c0 == null ? null : mngRequestAdResponse.c0.x;

        String customReferenceData = mngRequestAdResponse.o;

        if (mAdvertiseVerification != null) {
            verificationScriptURL = mAdvertiseVerification.c;
            vendor = mAdvertiseVerification.a_4;
            parameters = mAdvertiseVerification.b;
        }

        vendor = vendor == null ? mngRequestAdResponse.q : vendor;
        verificationScriptURL = verificationScriptURL == null ? mngRequestAdResponse.p : verificationScriptURL;
        parameters = parameters == null ? mngRequestAdResponse.r : parameters;

        OmidSessionManager.getInstance().registerSession(this, true, customReferenceData, verificationScriptURL, vendor,
                parameters, mngRequestAdResponse.a_4, false);
        OmidSessionManager.getInstance().createSession(this);
        OmidSessionManager.getInstance().startSession(this);
    }

    /**
     * Copies settings, link target, listener and media file from the response, then builds a
     * player view centred to fill this layout. The player reports to this view for both video
     * events and info events.
     */
    public final void setupVideoView(MNGRequestAdResponse mngRequestAdResponse,
                                     VastAdListener videoListener, boolean fullscreen) {
        eventTracker = TrackingDispatcher.getInstance();
        videoSettings = mngRequestAdResponse.W;
        vastConfiguration = mngRequestAdResponse.c0;
        linkTarget = mngRequestAdResponse.T;
        listener = videoListener;
        mediaFile = vastConfiguration.u;
        this.fullscreen = fullscreen;
        int backgroundColor = mngRequestAdResponse.E;
        //creating video view
        VideoPlayerView playerView = new VideoPlayerView(getContext(), videoSettings, backgroundColor);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        playerView.setLayoutParams(params);
        playerView.setVideoListener(this);
        playerView.setVideoInfoListener(this);
        MNGVastConfiguration configuration = vastConfiguration;
        VideoController controller = playerView.controller;
        controller.vastConfiguration = configuration;
        if (configuration != null) {
            // companion views are created with this view as their listener
            controller.primaryCompanion = controller.createCompanion(configuration.w, this);
            controller.secondaryCompanion = controller.createCompanion(controller.vastConfiguration.v, this);
        }
        VideoEventListener videoEventListener = new VideoEventListener(this);
        // VideoEventListener is added to the controller's listener list as well as the direct
        // callbacks above.
        playerView.controller.listeners.add(videoEventListener);
        addView(playerView);
        videoView = playerView;
    }

    /**
     * Removes the OM session first, then sends the configuration's d trackers at the saved
     * position. It then releases the player and detaches this view from its parent when that
     * parent is a ViewGroup.
     */
    public void close() {
        OmidSessionManager.getInstance().removeSession(this);
        eventTracker.sendTrackers(vastConfiguration.d, null, vastConfiguration.y, mediaFile.d, getContext(), null);
        videoView.release();
        if (null != getParent() && getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * A media IOException is reported as onAdError with the message "videoError". With no
     * listener, the failure is dropped and nothing is thrown.
     */
    public final void loadMedia() {
        try {
            videoView.setMediaData(mediaFile.d);
        } catch (IOException e) {
            if (listener != null) {
                listener.onAdError(new Exception("videoError"));
            }
        }
    }

    /**
     * Both flags start true. attached turns false on detach, and windowFocused follows window
     * focus and gates all progress handling in videoProgress.
     */
    public boolean attached = true;
    public boolean windowFocused = true;

    @Override
    public void onDetachedFromWindow() {
        attached = false; // this detached the video view
        super.onDetachedFromWindow();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        windowFocused = hasWindowFocus;
        // On any focus change, a player that reports itself as playing is resumed.
        if (videoView != null && videoView.playing) {
            videoView.resume();
        }
    }

    @Override
    public void videoClicked() {

        // With no click-through URL, only an OM invitation-accepted interaction is recorded and
        // nothing is opened. Otherwise a CLICK interaction is recorded and the URL is opened with
        // the configured link target.
        if (vastConfiguration.t == null || vastConfiguration.t.isEmpty()) {
            OmidSessionManager.getInstance().onUserInteraction(this, InteractionType.INVITATION_ACCEPTED);
        } else {
            OmidSessionManager.getInstance().onUserInteraction(this, InteractionType.CLICK);
            AdUtils.openUrl(vastConfiguration.t, linkTarget, getContext());
        }

        // Click trackers (b) are sent in both cases, at the current player position.
        eventTracker.sendTrackers(vastConfiguration.b, null, videoView.getMediaProgress(), mediaFile.d,
                getContext(), null);

        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void videoCompleted() {
        // Completion sends the OM complete event, the e trackers at the saved position, and then
        // onAdCompleted.
        OmidSessionManager.getInstance().onAdComplete(this);
        eventTracker.sendTrackers(vastConfiguration.e, null, vastConfiguration.y, mediaFile.d, getContext(),
                null);
        if (listener != null) {
            listener.onAdCompleted();
        }
    }

    @Override
    public void videoError() {
        // Error trackers carry VAST_LINEAR_AD_ERROR. The player is released and removed from the
        // layout before the listener hears about the error.
        eventTracker.sendTrackers(vastConfiguration.a_4, VastError.VAST_LINEAR_AD_ERROR,
                vastConfiguration.y, mediaFile.d, getContext(), null);
        videoView.release();
        removeView(videoView);
        if (listener != null) {
            listener.onAdError(new Exception("videoError"));
        }
    }

    @Override
    public void videoPaused() {
        // Pause trackers use the live player position, not the saved one.
        OmidSessionManager.getInstance().onPause(this);
        eventTracker.sendTrackers(vastConfiguration.g_3, null, videoView.getMediaProgress(),
                mediaFile.d, getContext(), null);
    }

    @Override
    public void videoPlay(boolean isStart) {
        OmidSessionManager.getInstance().onVideoStart(this, videoView.getMediaDuration(), videoView.getMediaVolume());
        OmidSessionManager.getInstance().onPlayerStateChange(this, PlayerState.NORMAL);
        // isStart chooses the q tracker list for the first start and the l list for later plays.
        // The OM start and normal player state are signalled on every play.
        if (isStart) {
            eventTracker.sendTrackers(vastConfiguration.q, null, vastConfiguration.y, vastConfiguration.u.d,
                    getContext(), null);
        } else {
            eventTracker.sendTrackers(vastConfiguration.l, null, vastConfiguration.y, vastConfiguration.u.d,
                    getContext(), null);
        }
    }

    @Override
    public void videoPrepared() {
        OmidSessionManager.getInstance().onVideoLoaded(this, videoView.isAutoPlay());
        int currentMediaDuration = videoView.getMediaDuration();
        // The VAST duration is filled from the player only when the ad gave none and the player
        // knows one; -1 means the duration is unknown.
        if (vastConfiguration.s == null && currentMediaDuration != -1) {
            vastConfiguration.s = currentMediaDuration;
        }
        MediaPlayer mediaPlayer = videoView.mediaPlayer;
        if (mediaPlayer != null) {
            // Playback seeks to the saved position, so prepare continues from vastConfiguration.y
            // instead of zero.
            mediaPlayer.seekTo(vastConfiguration.y);
        }
        if (videoSettings.a()) {
            videoView.resume();
        }
        // DeferredTracking runs 600 ms after preparation, on this view's handler.
        postDelayed(new DeferredTracking(this), 600);
        OmidSessionManager.getInstance().signalImpression(this);
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    public void videoProgress(int MediaPlayerProgress) {
        // While the window is unfocused, progress ticks do not advance the saved position. They
        // pause the player and the OM session instead.
        if(windowFocused) {
            vastConfiguration.y = MediaPlayerProgress;
            Integer mediaDuration = vastConfiguration.s;

            // Send trackers (Absolute and Relative Progress)
            if (mediaDuration != null) {
                List<MNGTracker> progressTrackers = new ArrayList<>();

                // Add absolute progress events
                List<MNGAbsoluteProgress> absoluteList = vastConfiguration.m;
                // The loop treats the absolute trackers as sorted by offset d in milliseconds and
                // stops at the first one still in the future. At progress 5000 with offsets 2000,
                // 4000 and 8000, only the first two are checked. Entries whose b flag is set are
                // not added.
                for (MNGAbsoluteProgress t : absoluteList) {
                    int timeToProgress = t.d - MediaPlayerProgress;
                    if (timeToProgress > 0) {
                        break;
                    }
                    if (!t.b) {
                        progressTrackers.add(t);
                    }
                }

                // Fractional trackers are compared to the played share of the VAST duration.
                // Example: 15000 / 60000 = 0.25, so entries with d up to 0.25 are added, and the
                // loop stops at the first larger one.
                float pct = (float) MediaPlayerProgress / mediaDuration;
                // Add fractional progress events
                List<MNGFractionalProgress> fractionalList = vastConfiguration.n;
                for (MNGFractionalProgress t : fractionalList) {
                    if (Double.compare(t.d, pct) > 0) {
                        break;
                    }
                    if (!t.b) {
                        progressTrackers.add(t);
                    }
                }
                if (progressTrackers.size() != 0) {
                    // Both lists are sent in one batch at the current progress, with a null
                    // context.
                    TrackingDispatcher.getInstance().sendTrackers(progressTrackers, null, MediaPlayerProgress, vastConfiguration.u.d, null, null);
                }

            }

            //OM SDK events
            if (videoView != null && MediaPlayerProgress != 0) {
                // The quartiles use the player's duration, not vastConfiguration.s. The bounds are
                // strict, so a tick at exactly 0.50 fires nothing, and a tick at 0.30 fires the
                // first quartile once. lastProgressMark stops later ticks in the same band from
                // firing it again.
                float percentage = (float) MediaPlayerProgress / videoView.getMediaDuration();
                if (percentage > 0.25 && percentage < 0.50 && lastProgressMark != 10) {
                    OmidSessionManager.getInstance().onFirstQuartile(this);
                    lastProgressMark = 10;
                }
                if (percentage > 0.50 && percentage < 0.75 && lastProgressMark != 20) {
                    OmidSessionManager.getInstance().onMidpoint(this);
                    lastProgressMark = 20;
                }
                // The third-quartile band has no upper bound, so it fires once for any share above
                // 0.75.
                if (percentage > 0.75 && lastProgressMark != 30) {
                    OmidSessionManager.getInstance().onThirdQuartile(this);
                    lastProgressMark = 30;
                }
            }
        }else{
            videoView.pause();
            OmidSessionManager.getInstance().onPause(this);
        }
    }

    @Override
    public void videoResumed() {
        OmidSessionManager.getInstance().onResume(this);
        // Resume trackers (f) are sent at the saved position, unlike pause trackers, which use the
        // live one.
        eventTracker.sendTrackers(vastConfiguration.f, null, vastConfiguration.y, mediaFile.d, getContext(), null);
    }


    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In fullscreen, the height is the second entry of the visible frame minus
        // AdConfig.topMargin, or the incoming height spec if no frame is known. For example, a
        // 1920 frame with a margin of 100 gives an exact height of 1820.
        if(fullscreen) {
            DisplayMetrics metrics = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);
            int heightMeasuredSpecValue;
            int[] sizes = AppUtils.getVisibleFrame(getContext());
            if (sizes != null)
                heightMeasuredSpecValue = sizes[1];
            else
                heightMeasuredSpecValue = heightMeasureSpec;
            heightMeasuredSpecValue = heightMeasuredSpecValue - AdConfig.topMargin;
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(widthMeasureSpec,
                    View.MeasureSpec.EXACTLY);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(heightMeasuredSpecValue, View.MeasureSpec.EXACTLY);
        }


        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void volumeChange(float volume) {
        OmidSessionManager.getInstance().onVolumeChange(this, volume);
    }

    @Override
    public void videoBufferStart() {
        OmidSessionManager.getInstance().onBufferStart(this);
    }

    @Override
    public void videoBufferEnd() {
        OmidSessionManager.getInstance().onBufferFinish(this);
    }
}
