/*
 * Builds the parts every VAST ad element shares, all inside the constructor: tracker URLs from the
 * root's direct Error and Impression children, an optional verification from Extensions, and the
 * Creatives child. Subclasses call this through super and then read their own children with the
 * same XmlNodeReader helpers, so all these fields are set before a subclass body runs.
 */
package app.vast.parse;

import android.text.TextUtils;

import com.mngads.sdk.perf.vast.util.MAdvertiseVerification;
import com.mngads.sdk.perf.vast.util.MNGTracker;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public abstract class VastAdBase extends XmlNodeReader {

    /**
     * Stays null unless the whole chain is present: Extensions, then an Extension typed
     * AdVerifications, then AdVerifications, then Verification.
     */
    public MAdvertiseVerification verification;
    public List<MNGTracker> impressionTrackers;
    /**
     * This list is created here and impressionTrackers is created in the constructor, so both are
     * non-null after construction, though they may be empty.
     */
    public List<MNGTracker> errorTrackers = new ArrayList<>();
    public Creatives creatives;

    public VastAdBase(Node node) {
        super(node);

        // parse ErrorUrls
        List<Node> errorChildren = getChildren(rootNode, "Error");
        // getChildren returns null only when the root node is null; an element with no Error
        // children gives an empty list.
        if (errorChildren != null) {
            for (Node errorNode : errorChildren) {
                String errorUrl = getNodeText(errorNode);
                // getNodeText already trims, so missing text comes back null and whitespace-only
                // text comes back empty, and both are skipped; each remaining URL becomes one
                // tracker, duplicates included.
                if (!TextUtils.isEmpty(errorUrl)) {
                    MNGTracker tracker = new MNGTracker(errorUrl.trim());
                    errorTrackers.add(tracker);
                }
            }
        }

        // Parse Impression urls

        impressionTrackers = new ArrayList<>();
        List<Node> impressionChildren = getChildren(rootNode, "Impression");
        if (impressionChildren != null) {
            for (Node impressionNode : impressionChildren) {
                String impressionUrl = getNodeText(impressionNode);
                if (!TextUtils.isEmpty(impressionUrl)) {
                    MNGTracker trackerImp = new MNGTracker(impressionUrl.trim());
                    impressionTrackers.add(trackerImp);
                }
            }
        }

        // parse Verification
        Node extensions = findChild(node, "Extensions", null, null);
        String vendor = null;
        String scriptURL = null;
        String parameters = null;
        if (extensions != null) {
            List<String> typeTarget = new ArrayList<>();
            typeTarget.add("AdVerifications");
            // Only the first Extension whose type attribute is exactly AdVerifications is read,
            // and below it only the first Verification.
            Node extension = findChild(extensions, "Extension", "type", typeTarget);
            if (extension != null) {
                Node adVerifications = findChild(extension, "AdVerifications", null, null);
                if (adVerifications != null) {
                    Node verificationNode = findChild(adVerifications, "Verification", null, null);
                    if (verificationNode != null) {
                        vendor = getAttributeValue(verificationNode, "vendor");

                        Node verificationParametersChild = findChild(verificationNode, "VerificationParameters", null, null);
                        if (verificationParametersChild != null) {
                            parameters = getNodeText(verificationParametersChild);
                        }

                        Node jsResourceChild = findChild(verificationNode, "JavaScriptResource", null, null);
                        if (jsResourceChild != null) {
                            scriptURL = getNodeText(jsResourceChild);
                        }
                        // vendor, parameters and scriptURL are each null when their attribute or
                        // child is missing; the object is built as soon as a Verification node
                        // exists.
                        verification = new MAdvertiseVerification(vendor, parameters, scriptURL);
                    }
                }
            }
        }

        // parse Creatives
        Node creativesChild = findChildByName(rootNode, "Creatives");
        // creativesChild is null when there is no Creatives child, and it is passed on unchanged.
        creatives = new Creatives(creativesChild);
    }
}
