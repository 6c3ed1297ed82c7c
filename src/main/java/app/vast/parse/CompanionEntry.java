/*
 * Reads one Companion node in the constructor through XmlNodeReader's lookup helpers and fills
 * public fields. Creatives.getCompanion later reads these fields to rank companions and build the
 * player's configuration. The resource comes from the first of StaticResource, HTMLResource and
 * IFrameResource that is present, in that order, and only creativeView tracking events are
 * collected.
 */
package app.vast.parse;

import com.mngads.sdk.perf.vast.util.MNGResource;
import com.mngads.sdk.perf.vast.util.MNGTracker;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * One Companion element: its size, its resource, its click-through URL, its click trackers
 * (creativeTrackers) and its creativeView trackers (eventTrackers).
 */
public class CompanionEntry extends XmlNodeReader {

    /**
     * Passed to Creatives.getCompanion to choose how the screen ratio is formed.
     */
    public enum Orientation {
        PORTRAIT,
        LANDSCAPE
    }

    /**
     * The static, HTML or iframe resource; url stays null when the companion has none.
     */
    public static class Resource {
        public String url;
        public MNGResource.c_2 kind;
        public MNGResource.b creativeType;
    }

    public Integer width;
    public Integer height;
    /**
     * Final and always present; without any resource child, url, kind and creativeType stay null.
     */
    public final Resource resource = new Resource();
    public String clickThrough;
    /**
     * Both lists start empty, so a companion without trackers gives empty lists, never null.
     */
    public List<MNGTracker> creativeTrackers = new ArrayList<>();
    public List<MNGTracker> eventTrackers = new ArrayList<>();

    public CompanionEntry(Node node) {
        super(node);
        // Null when absent; getCompanion then ranks this companion behind any that has a usable
        // size.
        width = getIntAttribute(node, "width");
        height = getIntAttribute(node, "height");
        Node staticResource = findChildByName(node, "StaticResource");
        Node htmlResource = findChildByName(node, "HTMLResource");
        Node iframeResource = findChildByName(node, "IFrameResource");
        if (staticResource != null) {
            resource.url = getNodeText(staticResource);
            resource.kind = MNGResource.c_2.STATIC_RESOURCE;
            String type = getAttributeValue(staticResource, "creativeType");
            // Any creativeType containing "javascript", e.g. "application/javascript", marks a
            // script; any other type, or none, counts as an image. HTML and iframe resources leave
            // creativeType null.
            resource.creativeType = type != null && type.contains("javascript") ? MNGResource.b.JAVASCRIPT : MNGResource.b.IMAGE;
        } else if (htmlResource != null) {
            resource.url = getNodeText(htmlResource);
            resource.kind = MNGResource.c_2.HTML_RESOURCE;
        } else if (iframeResource != null) {
            resource.url = getNodeText(iframeResource);
            resource.kind = MNGResource.c_2.IFRAME_RESOURCE;
        }
        clickThrough = getNodeText(findChildByName(node, "CompanionClickThrough"));
        addTrackers(getChildren(node, "CompanionClickTracking"), creativeTrackers);
        List<String> creativeView = new ArrayList<>();
        creativeView.add("creativeView");
        // The one-entry list asks for Tracking children whose event is creativeView only.
        addTrackers(filterChildren(findChildByName(node, "TrackingEvents"), "Tracking", "event", creativeView), eventTrackers);
    }

    /**
     * Appends to the caller's list in node order; nodes with null or empty text are skipped, and a
     * null node list adds nothing.
     */
    public final void addTrackers(List<Node> nodes, List<MNGTracker> trackers) {
        if (nodes != null) {
            for (Node trackerNode : nodes) {
                String url = getNodeText(trackerNode);
                if (url != null && !url.isEmpty()) {
                    trackers.add(new MNGTracker(url));
                }
            }
        }
    }
}
