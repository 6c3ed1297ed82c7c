/*
 * Parses one Ad node at construction, handing the InLine and Wrapper children to InlineAd and
 * VastWrapperAd.
 */
package app.vast.parse;

import org.w3c.dom.Node;

/**
 * One Ad element: its sequence number (0 when absent) and either its InLine ad or its Wrapper.
 */
public class VastAd extends XmlNodeReader {
    public int sequence;
    public InlineAd inlineAd;
    public VastWrapperAd wrapper;

    public VastAd(Node node) {
        super(node);
        Integer sequenceValue = getIntAttribute(node, "sequence");
        sequence = sequenceValue != null ? sequenceValue : 0;
        Node inline = findChildByName(node, "InLine");
        if (inline != null) {
            inlineAd = new InlineAd(inline);
        }
        // Both children are looked up independently, so a node with InLine and Wrapper fills both
        // fields, and a node with neither leaves both null.
        Node wrapperNode = findChildByName(node, "Wrapper");
        if (wrapperNode != null) {
            wrapper = new VastWrapperAd(wrapperNode);
        }
    }
}
