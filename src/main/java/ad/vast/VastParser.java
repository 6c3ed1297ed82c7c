/*
 * Parses a VAST response into a playable configuration and follows wrapper ads by fetching their
 * tag URI with a nested parser, up to five levels deep. parseResponse takes size and context from
 * the builder, walks the ads whose sequence is at most 1, and returns the first that yields a
 * configuration. That configuration comes either from an inline ad via buildConfiguration, or from
 * a wrapper whose fetched result is merged with the wrapper's trackers, creatives, verification
 * and companions. Error trackers build up in one list shared by the nested parsers and fire with
 * an error code on an empty response, a failed wrapper fetch or a thrown exception.
 */
package ad.vast;

import android.content.Context;
import android.text.TextUtils;

import com.mngads.sdk.perf.request.MNGRequestBuilder;
import com.mngads.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.mngads.sdk.perf.vast.util.MNGMediaFile;
import com.mngads.sdk.perf.vast.util.MNGTracker;
import com.mngads.sdk.perf.vast.util.MNGVastConfiguration;

import ads.response.AdException;
import ads.response.AdRequestTask;

import app.vast.parse.CompanionEntry;
import app.vast.parse.Creative;
import app.vast.parse.Creatives;
import app.vast.parse.InlineAd;
import app.vast.parse.VastAd;
import app.vast.parse.VastDocument;
import app.vast.parse.VastError;
import app.vast.parse.VastWrapperAd;

import java.util.ArrayList;
import java.util.List;

public class VastParser extends AdRequestTask {
    public int width;

    public int height;

    public Context context;

    public MNGRequestBuilder requestBuilder;

    /**
     * The two-argument constructor shares the caller's list, so wrapper error trackers added at
     * any level are seen by every level.
     */
    public List<MNGTracker> trackers;

    /**
     * Nesting level: 0 for the top request and one more per wrapper fetch. Fetching stops once it
     * reaches 5.
     */
    public int wrapperDepth;

    public VastParser() {
        super();
        trackers = new ArrayList<MNGTracker>();
    }

    public VastParser(List<MNGTracker> t, int d) {
        super();
        trackers = t;
        wrapperDepth = d;
    }

    @Override
    public Object getCachedResponse() {
        // Needs an earlier parseResponse to have stored requestBuilder, because parseResponse
        // dereferences the builder before its try block.
        return parseResponse(responseCache, requestBuilder);
    }

    /**
     * For the first creative with any valid media file, picks the file whose b/c ratio is closest
     * to width/height, scored as the larger ratio over the smaller, where 1.0 is exact. Example
     * for a 16:9 slot (1.778): b=1280, c=720 scores 1.0, while b=640, c=480 scores 1.333, so the
     * first file wins. Ties keep the earlier file because the comparison is strict.
     */
    public final MNGVastConfiguration buildConfiguration(InlineAd vastInlineAd, List<MNGTracker> errorTrackers) {
        for (Creative creative : vastInlineAd.creatives.items) {
            MNGMediaFile selectedMediaFile = null;
            double minDifference = Double.POSITIVE_INFINITY;
            int parentWidth = width;
            int parentHeight = height;
            for (MNGMediaFile mediaFile : creative.mediaFiles) {
                // A valid file has e in g_3, a non-empty d, and positive b and c, which also keeps
                // the file's ratio finite.
                boolean isValid = MNGMediaFile.g_3.contains(mediaFile.e) && !TextUtils.isEmpty(mediaFile.d)
                        && mediaFile.b != null && mediaFile.c != null
                        && mediaFile.b.intValue() > 0 && mediaFile.c.intValue() > 0;
                if (isValid) {
                    // If height is 0, r becomes infinite or NaN, so no diff is ever below the
                    // starting bound and no file is chosen.
                    double r = (double) parentWidth / parentHeight;
                    double sr = (double) mediaFile.b.intValue() / mediaFile.c.intValue();
                    double diff = Math.max(r, sr) / Math.min(r, sr);
                    if (diff < minDifference) {
                        selectedMediaFile = mediaFile;
                        minDifference = diff;
                    }
                }
            }

            // Creatives without a valid file are skipped, and null is returned only when no
            // creative has one.
            if (selectedMediaFile != null) {
                MNGVastConfiguration configuration = new MNGVastConfiguration();
                configuration.a(creative);
                configuration.k.addAll(vastInlineAd.impressionTrackers);
                configuration.r = creative.duration;
                configuration.u = selectedMediaFile;
                configuration.t = creative.clickThrough;
                // Error trackers from the enclosing wrappers come before the inline ad's own.
                configuration.a_4.addAll(errorTrackers);
                configuration.a_4.addAll(vastInlineAd.errorTrackers);

                Creatives creatives = vastInlineAd.creatives;
                configuration.w = creatives.getCompanion(parentHeight, parentWidth, CompanionEntry.Orientation.PORTRAIT,context);
                configuration.v = creatives.getCompanion(parentHeight, parentWidth, CompanionEntry.Orientation.LANDSCAPE, context);

                return configuration;
            }
        }

        return null;
    }

    @Override
    public MNGVastConfiguration parseResponse(String response, MNGRequestBuilder builder) {
        // Stored in fields so buildConfiguration, getCachedResponse and nested fetches can use
        // them.
        width = builder.o;
        height = builder.p;
        requestBuilder = builder;
        context = builder.g_3;
        List<MNGTracker> errorTrackers = trackers;

        try {
            VastDocument vast = new VastDocument();
            vast.parse(response);
            if (!vast.ads.isEmpty()) {
                for (VastAd vastAd : vast.ads) {
                    // Ads with sequence above 1 are ignored. Among the rest, the first that yields
                    // a configuration is returned.
                    if (vastAd.sequence <= 1) {
                        MNGVastConfiguration wrappedAd = null;
                        if (vastAd.inlineAd != null) {
                            wrappedAd = buildConfiguration(vastAd.inlineAd, errorTrackers);
                            if (wrappedAd == null) {
                                continue;
                            }
                        } else if (vastAd.wrapper != null) {
                            VastWrapperAd wrapperAd = vastAd.wrapper;
                            // Wrapper error trackers are added before any fetch, so the nested
                            // parser and the timeout report include them. They are added even when
                            // no fetch happens.
                            errorTrackers.addAll(wrapperAd.errorTrackers);

                            String src = wrapperAd.vastAdTagUri;
                            // Fetching happens at depths 0 through 4, so at most five nested
                            // fetches occur. An empty URI or depth 5 leaves wrappedAd null, and
                            // the ad is skipped.
                            boolean willFetch = !TextUtils.isEmpty(src) && wrapperDepth < 5;
                            if (willFetch) {
                                // Fetch wrapped ad
                                try {
                                    VastParser parser = new VastParser(errorTrackers, wrapperDepth + 1);
                                    wrappedAd = (MNGVastConfiguration) parser.fetch(src, requestBuilder);
                                } catch (AdException e) {
                                    // A failed fetch fires every accumulated error tracker with
                                    // the wrapper timeout error, then moves on to the next ad.
                                    TrackingDispatcher.getInstance()
                                            .sendTrackers(errorTrackers, VastError.VAST_WRAPPER_TIMEOUT_ERROR,
                                                    null,
                                                    null,
                                                    context,
                                                    null);
                                    wrappedAd = null;
                                }
                            }

                            // Process wrapped ad
                            if (wrappedAd != null) {
                                // The inner ad's configuration gains this wrapper's impression
                                // trackers. Each wrapper creative is passed to its a method, as
                                // buildConfiguration does for the inline creative.
                                wrappedAd.k.addAll(wrapperAd.impressionTrackers);
                                for (Creative wrapperCreative : wrapperAd.creatives.items) {
                                    wrappedAd.a(wrapperCreative);
                                }

                                // Each level overwrites x as the nesting unwinds, so the outermost
                                // wrapper's verification wins, even when it is null.
                                wrappedAd.x = wrapperAd.verification;

                                // If either companion is missing, both are rebuilt from this
                                // wrapper's creatives, replacing the inner ones. Otherwise,
                                // wrapper companions with an empty resource URL are treated as
                                // placeholders, and their trackers are appended to both
                                // orientations.
                                boolean buildConfigs = wrappedAd.v == null
                                        || wrappedAd.w == null;
                                if (buildConfigs) {
                                    Creatives creatives = wrapperAd.creatives;
                                    wrappedAd.w = creatives.getCompanion(height, width,
                                            CompanionEntry.Orientation.PORTRAIT, context);
                                    wrappedAd.v = creatives.getCompanion(height, width,
                                            CompanionEntry.Orientation.LANDSCAPE, context);
                                } else {
                                    MNGCompanionAdConfiguration portraitConfig = wrappedAd.w;
                                    MNGCompanionAdConfiguration landscapeConfig = wrappedAd.v;
                                    if (portraitConfig != null && landscapeConfig != null) {
                                        for (CompanionEntry companion : wrapperAd.creatives.companions) {
                                            boolean isPlaceHolder = TextUtils.isEmpty(companion.resource.url);
                                            if (!isPlaceHolder) {
                                                continue;
                                            }

                                            portraitConfig.e.addAll(companion.creativeTrackers);
                                            portraitConfig.f.addAll(companion.eventTrackers);

                                            landscapeConfig.e.addAll(companion.creativeTrackers);
                                            landscapeConfig.f.addAll(companion.eventTrackers);
                                        }
                                    }
                                }
                            } else {
                                continue;
                            }
                        } else {
                            continue;
                        }

                        return wrappedAd;
                    }
                }
            } else {
                if (errorTrackers != null) {
                    VastError error;
                    // An empty response at a nested level reports the no-ads error, while the top
                    // level reports the undefined error.
                    if (wrapperDepth > 0) {
                        error = VastError.VAST_NO_ADS_RESPONSE_ERROR;
                    } else {
                        error = VastError.VAST_UNDEFINED_ERROR;
                    }

                    TrackingDispatcher.getInstance()
                            .sendTrackers(errorTrackers, error, null, null, context, null);
                }
            }
        } catch (Exception e) {
            // Any exception thrown inside the try fires the parsing error to every accumulated
            // error tracker.
            TrackingDispatcher.getInstance()
                    .sendTrackers(errorTrackers, VastError.VAST_PARSING_ERROR, null, null, context, null);
        }

        // Null means no usable ad: an empty response, no qualifying ad that produced a
        // configuration, or an exception.
        return null;
    }
}
