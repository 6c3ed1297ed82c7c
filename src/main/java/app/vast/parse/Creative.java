/*
 * Parses a Creative node in the constructor. The id is always read; everything else only when a
 * Linear child exists, else duration stays null and the lists and map stay empty. Media files
 * become MNGMediaFile objects and click trackers go into a list. Tracking elements go into a map
 * from event name to trackers, where progress events get offset-aware tracker types. parseTime
 * serves both the Duration text and time offsets.
 */
package app.vast.parse;

import com.mngads.sdk.perf.vast.util.MNGAbsoluteProgress;
import com.mngads.sdk.perf.vast.util.MNGFractionalProgress;
import com.mngads.sdk.perf.vast.util.MNGMediaFile;
import com.mngads.sdk.perf.vast.util.MNGTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Node;

/**
 * One Creative element and its Linear part: id, duration in ms, media files, click-through URL,
 * click trackers and tracking events, kept by event name; a progress event with a percentage offset
 * is a fractional progress tracker, one with a time offset an absolute one.
 */
public class Creative extends XmlNodeReader {
    public String id;
    /**
     * Milliseconds from parseTime; null when there is no Linear child or the Duration text is not
     * three colon-separated parts.
     */
    public Integer duration;
    public List<MNGMediaFile> mediaFiles = new ArrayList<>();
    public String clickThrough;
    public List<MNGTracker> clickTrackers = new ArrayList<>();
    /**
     * Keyed by the event attribute exactly as written; a repeated event appends to the same list
     * in document order.
     */
    public Map<String, List<MNGTracker>> trackingEvents = new HashMap<>();

    public Creative(Node node) {
        super(node);
        id = getAttributeValue(node, "id");
        Node linear = findChildByName(node, "Linear");
        if (linear == null) {
            return;
        }
        duration = parseTime(getNodeText(findChildByName(linear, "Duration")));

        Node mediaFilesNode = findChildByName(linear, "MediaFiles");
        List<Node> mediaFileNodes = getChildren(mediaFilesNode, "MediaFile");
        if (mediaFileNodes != null) {
            for (Node mediaFileNode : mediaFileNodes) {
                MNGMediaFile mediaFile = new MNGMediaFile();
                mediaFile.d = getNodeText(mediaFileNode);
                mediaFile.e = getAttributeValue(mediaFileNode, "type");
                mediaFile.b = getIntAttribute(mediaFileNode, "width");
                mediaFile.c = getIntAttribute(mediaFileNode, "height");
                // f is true when apiFramework is VPAID in any letter case, or when the type is
                // exactly application/javascript.
                mediaFile.f = "VPAID".equalsIgnoreCase(getAttributeValue(mediaFileNode, "apiFramework"))
                        || "application/javascript".equals(mediaFile.e);
                mediaFiles.add(mediaFile);
            }
        }

        Node videoClicks = findChildByName(linear, "VideoClicks");
        clickThrough = getNodeText(findChildByName(videoClicks, "ClickThrough"));
        List<Node> clickTrackingNodes = getChildren(videoClicks, "ClickTracking");
        // Null or empty tracker URLs are skipped, the same rule as CompanionEntry.addTrackers.
        if (clickTrackingNodes != null) {
            for (Node clickTracking : clickTrackingNodes) {
                String url = getNodeText(clickTracking);
                if (url != null && !url.isEmpty()) {
                    clickTrackers.add(new MNGTracker(url));
                }
            }
        }

        List<Node> trackingNodes = getChildren(findChildByName(linear, "TrackingEvents"), "Tracking");
        if (trackingNodes != null) {
            for (Node tracking : trackingNodes) {
                String url = getNodeText(tracking);
                String event = getAttributeValue(tracking, "event");
                // A Tracking with no URL or no event is skipped; one with no offset is still kept
                // as a plain tracker.
                if (url == null || url.isEmpty() || event == null) {
                    continue;
                }
                String offset = getAttributeValue(tracking, "offset");
                MNGTracker tracker = new MNGTracker(url);
                // A percentage offset is tried first, e.g. "25%" becomes MNGFractionalProgress
                // with 0.25. A percentage that does not parse, such as "x%", keeps the plain
                // tracker and is not tried as a time.
                if ("progress".equals(event) && offset != null && offset.trim().endsWith("%")) {
                    try {
                        float percent = Float.parseFloat(offset.trim().replace("%", ""));
                        tracker = new MNGFractionalProgress(url, percent / 100f);
                    } catch (NumberFormatException ignored) {
                    }
                } else if ("progress".equals(event) && parseTime(offset) != null) {
                    tracker = new MNGAbsoluteProgress(url, parseTime(offset));
                }
                // The list for an event is created on its first tracker, so the map never holds
                // empty lists.
                List<MNGTracker> trackers = trackingEvents.get(event);
                if (trackers == null) {
                    trackers = new ArrayList<>();
                    trackingEvents.put(event, trackers);
                }
                trackers.add(tracker);
            }
        }
    }

    /**
     * "HH:MM:SS" or "HH:MM:SS.mmm" in ms, e.g. "00:01:02.5" gives 62500; anything else gives null.
     */
    public static Integer parseTime(String value) {
        if (value == null) {
            return null;
        }
        String[] parts = value.trim().split(":");
        // Exactly three parts are required, so "1:02" or "5" give null; hours and minutes must be
        // integers, while seconds may have a fraction.
        if (parts.length != 3) {
            return null;
        }
        try {
            double seconds = Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Double.parseDouble(parts[2]);
            // Rounded to the nearest ms, e.g. "00:00:00.0006" gives 1 and "00:00:00.0004" gives 0.
            return (int) Math.round(seconds * 1000);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
