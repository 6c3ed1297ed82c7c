/*
 * Adds to the shared ad fields the text of a direct VASTAdTagURI child, and leaves vastAdTagUri
 * null when that child is missing.
 */
package app.vast.parse;

import org.w3c.dom.Node;

public class VastWrapperAd extends VastAdBase {

    public String vastAdTagUri;

    public VastWrapperAd(Node node) {
        super(node);

        Node vastAdTagUriNode = findChild(node, "VASTAdTagURI", null, null);
        if (vastAdTagUriNode != null) {
            vastAdTagUri = getNodeText(vastAdTagUriNode);
        }

    }

}
