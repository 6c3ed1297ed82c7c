/*
 * Built from a Creatives node. Each Creative with a Linear child becomes a Creative in items.
 * Every Companion under any creative's CompanionAds, linear or not, becomes a CompanionEntry.
 * getCompanion later picks one companion by aspect ratio and copies its resource, click-through
 * and trackers into a new MNGCompanionAdConfiguration.
 */
package app.vast.parse;

import android.content.Context;

import com.mngads.sdk.perf.vast.util.MNGCompanionAdConfiguration;
import com.mngads.sdk.perf.vast.util.MNGResource;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * The Creatives element of an ad: its linear creatives (items) and the companions of all its
 * creatives. A missing element gives two empty lists.
 */
public class Creatives extends XmlNodeReader {
    public List<Creative> items = new ArrayList<>();
    public List<CompanionEntry> companions = new ArrayList<>();

    public Creatives(Node node) {
        super(node);
        List<Node> creativeNodes = getChildren(node, "Creative");
        if (creativeNodes == null) {
            return;
        }
        for (Node creativeNode : creativeNodes) {
            // A creative without Linear is left out of items, but its companions below are still
            // read.
            if (findChildByName(creativeNode, "Linear") != null) {
                items.add(new Creative(creativeNode));
            }
            List<Node> companionNodes = getChildren(findChildByName(creativeNode, "CompanionAds"), "Companion");
            if (companionNodes != null) {
                for (Node companionNode : companionNodes) {
                    companions.add(new CompanionEntry(companionNode));
                }
            }
        }
    }

    /**
     * The companion with a resource whose shape is nearest to the screen (height x width pixels)
     * held in the given orientation, as the configuration the player shows; null when no companion
     * has a resource.
     */
    public MNGCompanionAdConfiguration getCompanion(int height, int width, CompanionEntry.Orientation orientation, Context context) {
        // Portrait compares against short/long, landscape against long/short; e.g. a 1920 by 1080
        // screen gives 0.5625 in portrait and about 1.78 in landscape. A zero side gives 1.
        int longSide = Math.max(height, width);
        int shortSide = Math.min(height, width);
        double screenRatio = shortSide == 0 ? 1 : orientation == CompanionEntry.Orientation.PORTRAIT
                ? (double) shortSide / longSide : (double) longSide / shortSide;
        CompanionEntry best = null;
        double bestDifference = Double.POSITIVE_INFINITY;
        for (CompanionEntry companion : companions) {
            // A companion without a resource URL is never chosen.
            if (companion.resource.url == null || companion.resource.url.isEmpty()) {
                continue;
            }
            // A missing size or a zero height gives Double.MAX_VALUE. That is still below the
            // starting infinity, so such a companion is chosen only when no sized one exists.
            double difference = companion.width != null && companion.height != null && companion.height > 0
                    ? Math.abs((double) companion.width / companion.height - screenRatio) : Double.MAX_VALUE;
            // Strict less-than keeps the earliest on ties, e.g. of two 300 by 250 companions the
            // first in document order wins.
            if (best == null || difference < bestDifference) {
                best = companion;
                bestDifference = difference;
            }
        }
        if (best == null) {
            return null;
        }
        MNGCompanionAdConfiguration configuration = new MNGCompanionAdConfiguration();
        // The configuration's lists e and f are appended to, not replaced, so they must already
        // exist after construction; creativeType passes as null for HTML and iframe resources.
        configuration.c = new MNGResource(best.resource.url, best.resource.kind, best.resource.creativeType);
        configuration.d = best.clickThrough;
        configuration.e.addAll(best.creativeTrackers);
        configuration.f.addAll(best.eventTrackers);
        return configuration;
    }
}
