/*
 * Keeps a process-wide list of OmidAdSession objects and routes ad lifecycle calls to them by
 * view. A session is added by injectScript for HTML ads or by registerSession for native and video
 * ads. The caller then drives createSession, startSession, the loaded and impression signals and
 * the video media events, and removeSession finishes the session. Every session and event method
 * except matchesView returns at once unless enabled is set. Each session captures partner when it
 * is constructed. Event methods act on the first matching session and swallow all exceptions, so a
 * call made before its session is ready, or on the wrong kind of session, does nothing.
 */
package ads.viewability;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iab.omid.library.madvertise.ScriptInjector;
import com.iab.omid.library.madvertise.adsession.Partner;
import com.iab.omid.library.madvertise.adsession.media.InteractionType;
import com.iab.omid.library.madvertise.adsession.media.PlayerState;
import com.iab.omid.library.madvertise.adsession.media.Position;
import com.iab.omid.library.madvertise.adsession.media.VastProperties;

import java.util.ArrayList;
import java.util.List;

public class OmidSessionManager {

    public static OmidSessionManager instance;
    public Partner partner;
    public boolean enabled;
    /**
     * Insertion order decides which session wins when several match one view, because lookups stop
     * at the first match.
     */
    public List<OmidAdSession> sessions = new ArrayList<>();

    /**
     * Creates the manager on the first call and returns the same one afterwards. enabled starts
     * false, so nothing happens until it is set.
     */
    public static OmidSessionManager getInstance() {
        if (instance == null) {
            instance = new OmidSessionManager();
        }

        return instance;
    }

    /**
     * Returns the HTML to load into webView, unchanged when the manager is disabled or when the
     * OMID script content or the script URL is empty. For a WebView that already has a session,
     * only the OMID script content is injected; no second session and no second script tag are
     * added.
     */
    public String injectScript(final WebView webView, String data, String OMIDjs, String url, String contentUrl) {
        if (!enabled) {
            return data;
        }

        if (TextUtils.isEmpty(OMIDjs)) {
            return data;
        }

        if (TextUtils.isEmpty(url)) {
            return data;
        }

        for (OmidAdSession session : sessions) {
            if (matchesView(session, webView)) {
                return ScriptInjector.injectScriptContentIntoHtml(OMIDjs, data);
            }
        }

        // A new HTML session is created for this WebView, and it still needs createSession and
        // startSession from the caller.
        OmidAdSession adSession = new OmidAdSession(webView, partner, contentUrl);
        sessions.add(adSession);

        // The script tag goes just before the first closing body tag, or at the end if there is
        // none. For example, with url u, "<body>x</body>" becomes "<body>x" followed by the script
        // tag for u and then "</body>".
        if (data.contains("</body>")) {
            int index = data.indexOf("</body>");
            StringBuilder stringBuilder = new StringBuilder(data);
            stringBuilder.insert(index, "<script type=\"text/JavaScript\" src=\"" + url + "\"></script>");
            data = stringBuilder.toString();
        } else {
            data = data + "<script type=\"text/JavaScript\" src=\"" + url + "\"></script>";
        }

        return ScriptInjector.injectScriptContentIntoHtml(OMIDjs, data);
    }


    /**
     * Builds the library session for the first matching entry. Errors such as a missing context
     * are swallowed, and a second call does nothing because OmidAdSession.createSession returns
     * early.
     */
    public void createSession(final View view) {
        if (!enabled) {
            return;
        }

        // As in every event method below, only the first matching session is touched before the
        // loop stops.
        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.createSession();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onVolumeChange(final View view, float volume) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    // All media-event methods share this shape. assertVideoReady throws for
                    // non-video sessions or before createSession, and the catch drops the event.
                    sess.assertVideoReady();
                    sess.mediaEvents.volumeChange(volume);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onVideoStart(final View view, float duration, float volume) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.start(duration, volume);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onUserInteraction(final View view, InteractionType type) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.adUserInteraction(type);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onPlayerStateChange(final View view, PlayerState state) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.playerStateChange(state);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Uses adEvents rather than mediaEvents, so it needs createSession and a video session. The
     * catch turns a non-video target or missing adEvents into a no-op.
     */
    public void onVideoLoaded(final View view, boolean isAutoPlay) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    if (!sess.isVideo) {
                        throw new IllegalStateException("Unable to signal video loaded, target is not a video.");
                    }

                    if (sess.adEvents == null) {
                        throw new IllegalStateException("Unable to signal Video Loaded, no ad event was created");
                    }

                    // Position is always STANDALONE. The players show no skip button.
                    VastProperties props = VastProperties.createVastPropertiesForNonSkippableMedia(isAutoPlay, Position.STANDALONE);
                    sess.adEvents.loaded(props);
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Adds a native or video session for the view unless the manager is disabled, js or vendorKey
     * is empty, or a session already matches the view. When a match already exists, it keeps its
     * original settings and the new arguments are dropped.
     */
    public void registerSession(final View view, boolean isVideo, String js, String vendorUrl, String vendorKey, String params, String contentUrl, boolean isNativeAd) {
        if (!OmidSessionManager.getInstance().enabled) {
            return;
        }

        if (TextUtils.isEmpty(js)) {
            return;
        }

        if (TextUtils.isEmpty(vendorKey)) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                return;
            }
        }

        OmidAdSession adSession = new OmidAdSession(view, partner, isVideo, js, vendorUrl, vendorKey, params, contentUrl, isNativeAd);
        sessions.add(adSession);
    }

    // True if the session's ad view is the given view or any of its descendants
    public final boolean matchesView(OmidAdSession adSession, View view) {
        // The view itself is checked first, then each child recursively, depth first. For example,
        // a ViewGroup whose second child is the registered WebView matches on the loop step where
        // i is 1. In the worst case each lookup walks the whole subtree once per session in the
        // list.
        if (adSession.adView.equals(view)) {
            return true;
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (matchesView(adSession, ((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sends loaded without VAST properties. A session that was never created is skipped silently,
     * while a created one without adEvents throws and the exception is swallowed.
     */
    public void signalAdLoaded(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    if (sess.adSession != null) {
                        if (sess.adEvents == null) {
                            throw new IllegalStateException("Unable to signal impression, no ad event was created");
                        }
                        sess.adEvents.loaded();
                    }
                } catch (Exception e) {
                }
                break;
            }
        }

    }

    /**
     * Reports the impression only from SESSION_STARTED and then moves the state to
     * SESSION_IMPRESSION. A repeat call therefore throws inside the try and is ignored, and
     * startSession also refuses the session afterwards.
     */
    public void signalImpression(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    if (sess.adSession != null) {
                        if (sess.state != OmidAdSession.SESSION_STARTED) {
                            throw new IllegalStateException("Signaling impression on a session that either has not been started or has been stopped.");
                        }
                        if (sess.adEvents == null) {
                            throw new IllegalStateException("Unable to signal impression, no ad event was created");
                        }
                        sess.adEvents.impressionOccurred();
                        sess.state = OmidAdSession.SESSION_IMPRESSION;
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * The buffer, quartile, pause, resume and complete methods follow the onVolumeChange pattern.
     * The order of quartile and completion events is left to the caller and the library.
     */
    public void onBufferFinish(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.bufferFinish();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onBufferStart(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.bufferStart();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onAdComplete(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.complete();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onFirstQuartile(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.firstQuartile();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onMidpoint(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.midpoint();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onPause(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.pause();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onResume(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.resume();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    public void onThirdQuartile(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.assertVideoReady();
                    sess.mediaEvents.thirdQuartile();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Starts the first matching session. Before createSession, or after an earlier start, the
     * exception is swallowed.
     */
    public void startSession(final View view) {
        if (!enabled) {
            return;
        }

        for (OmidAdSession sess : sessions) {
            if (matchesView(sess, view)) {
                try {
                    sess.startSession();
                } catch (Exception e) {
                }
                break;
            }
        }
    }

    /**
     * Unlike the event methods, this removes every matching session, not only the first.
     */
    public void removeSession(final View view) {
        if (!enabled) {
            return;
        }

        // Walks backwards so that remove(i) shifts only entries already visited. For example, with
        // three sessions i takes the values 2, 1 and 0.
        for (int i = sessions.size(); --i>=0;){
            OmidAdSession sess = sessions.get(i);
            if (matchesView(sess, view)) {
                // Only a created session needs finish. Its references are cleared and its state is
                // set to SESSION_NONE, so any other holder of the object sees it as removed and
                // startSession rejects it.
                if (sess.adSession != null) {
                    sess.adSession.finish();
                    sess.adSession = null;
                    sess.sessionConfiguration = null;
                    sess.sessionContext = null;
                    sess.adView = null;
                }
                sess.state = OmidAdSession.SESSION_NONE;
                sessions.remove(i);
            }
        }
    }
}
