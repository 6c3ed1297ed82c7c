/*
 * Adds nothing of its own; all parsing happens in the VastAdBase constructor.
 */
package app.vast.parse;

import org.w3c.dom.Node;

/**
 * An InLine ad: its trackers, verification and creatives, read by VastAdBase.
 */
public class InlineAd extends VastAdBase {
    public InlineAd(Node node) {
        super(node);
    }
}
