/*
 * Holds one OMID library session for a single ad view: a constructor builds the session context
 * and configuration, createSession turns them into a library AdSession with its event objects, and
 * startSession starts measuring. The state field goes from 0 to SESSION_CREATED to
 * SESSION_STARTED, and the session manager later sets SESSION_IMPRESSION or SESSION_NONE. Errors
 * while building the context are swallowed, which leaves fields null so that createSession throws
 * instead.
 */
package ads.viewability;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.iab.omid.library.madvertise.adsession.AdEvents;
import com.iab.omid.library.madvertise.adsession.AdSession;
import com.iab.omid.library.madvertise.adsession.AdSessionConfiguration;
import com.iab.omid.library.madvertise.adsession.AdSessionContext;
import com.iab.omid.library.madvertise.adsession.CreativeType;
import com.iab.omid.library.madvertise.adsession.ImpressionType;
import com.iab.omid.library.madvertise.adsession.Owner;
import com.iab.omid.library.madvertise.adsession.Partner;
import com.iab.omid.library.madvertise.adsession.VerificationScriptResource;
import com.iab.omid.library.madvertise.adsession.media.MediaEvents;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class OmidAdSession {

    /**
     * A new object starts at 0, which equals none of these codes.
     */
    static final int SESSION_NONE = -10;
    private static final int SESSION_CREATED = 10;
    static final int SESSION_STARTED = 20;
    static final int SESSION_IMPRESSION = 30;

    public View adView;
    public AdSession adSession;
    public AdSessionContext sessionContext;
    public AdSessionConfiguration sessionConfiguration;
    public final Partner partner;
    public List<VerificationScriptResource> verificationResources = new ArrayList<>();

    public boolean isVideo;
    public int state;
    public AdEvents adEvents;
    /**
     * Created only for video sessions, by createSession.
     */
    public MediaEvents mediaEvents;

    /**
     * For HTML ads. A view that is not a WebView makes the cast throw, the error is swallowed, and
     * sessionContext stays null.
     */
    public OmidAdSession(View view, Partner partner, String contentUrl) {
        adView = view;
        this.partner = partner;
        try {
            sessionContext = AdSessionContext.createHtmlAdSessionContext(partner, (WebView) view, contentUrl, "");

            sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(
                    CreativeType.HTML_DISPLAY,
                    ImpressionType.VIEWABLE,
                    Owner.NATIVE,
                    Owner.NATIVE,
                    false);
        } catch (Exception e) {
        }
    }

    /**
     * The creative type is chosen in order: isVideo gives VIDEO, otherwise isNativeAd gives
     * NATIVE_DISPLAY, otherwise HTML_DISPLAY. For example, isVideo false with isNativeAd true
     * yields NATIVE_DISPLAY.
     */
    public OmidAdSession(View view, Partner partner, boolean isVideo, String js, String vendorUrl, String vendorKey, String params, String contentUrl, boolean isNativeAd) {
        adView = view;
        this.partner = partner;
        this.isVideo = isVideo;

        // A null or malformed vendor URL adds no resource, so the context is built with no
        // verification script.
        if (vendorUrl != null) {
            try {
                URL url = new URL(vendorUrl);
                // vendorKey is used only when params are present.
                if (!TextUtils.isEmpty(params)) {
                    verificationResources.add(VerificationScriptResource.createVerificationScriptResourceWithParameters(vendorKey, url, params));
                } else {
                    verificationResources.add(VerificationScriptResource.createVerificationScriptResourceWithoutParameters(url));
                }
            } catch (Exception e) {
            }
        }

        createSessionContext(js, isVideo, contentUrl, isVideo ? CreativeType.VIDEO : isNativeAd ? CreativeType.NATIVE_DISPLAY : CreativeType.HTML_DISPLAY);
    }

    /**
     * The manager's media-event methods call this first and catch its exceptions. Events sent
     * before createSession, or on a non-video session, are therefore dropped.
     */
    public final void assertVideoReady() {
        if (!isVideo) {
            throw new IllegalStateException("The ad configured is not a video, make sure you have the right configuration.");
        }
        if (mediaEvents == null) {
            throw new IllegalStateException("No video events were created!");
        }
    }

    /**
     * Non-video sessions own no media events (Owner.NONE), while video sessions own them natively.
     * AUDIO counts audible impressions and every other type counts viewable ones. A library error
     * leaves any field not yet assigned null.
     */
    public final void createSessionContext(String js, boolean isVideo, String contentUrl, CreativeType type) {
        if (verificationResources == null) {
            return;
        }

        try {
            sessionContext = AdSessionContext.createNativeAdSessionContext(partner, js, verificationResources, contentUrl, "");

            if (!isVideo) {
                sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(type, type == CreativeType.AUDIO ? ImpressionType.AUDIBLE : ImpressionType.VIEWABLE, Owner.NATIVE, Owner.NONE, false);
            } else {
                sessionConfiguration = AdSessionConfiguration.createAdSessionConfiguration(type, type == CreativeType.AUDIO ? ImpressionType.AUDIBLE : ImpressionType.VIEWABLE, Owner.NATIVE, Owner.NATIVE, false);
            }
        } catch (Exception ignored) { }
    }

    /**
     * Returns at once if the session already exists, so repeated calls keep the first session. The
     * adEvents and mediaEvents created here are what the manager's signal methods need.
     */
    public void createSession() {
        if (adSession != null) {
            return;
        }
        if (adView == null) {
            throw new IllegalStateException("Unable to create ad session, the ad view is unavailable.");
        }
        if (sessionContext == null || sessionConfiguration == null) {
            throw new IllegalStateException("Unable to create ad session, session context or session configuration is unavailable");
        }

        adSession = AdSession.createAdSession(sessionConfiguration, sessionContext);
        adSession.registerAdView(adView);
        adEvents = AdEvents.createAdEvents(adSession);

        if (isVideo) {
            mediaEvents = MediaEvents.createMediaEvents(adSession);
        }

        state = SESSION_CREATED;
    }

    /**
     * Rejects a second start, including one after an impression. A session cleared by
     * removeSession has a null adSession and fails the first check.
     */
    public void startSession() {
        if (adSession == null) {
            throw new IllegalStateException("Unable to start session, no session was created.");
        }
        if (state == SESSION_NONE) {
            throw new IllegalStateException("Start session was called before creating the session.");
        }
        if (state == SESSION_STARTED || state == SESSION_IMPRESSION) {
            throw new IllegalStateException("Session already started.");
        }
        adSession.start();
        state = SESSION_STARTED;
    }
}
