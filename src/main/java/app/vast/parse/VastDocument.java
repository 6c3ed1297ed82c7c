/*
 * Parses a VAST XML string into a DOM document and wraps every Ad element in a VastAd, at any
 * depth and in document order. parse must run before document and ads are read, and each
 * successful call replaces both; if parsing throws, ads keeps its earlier value.
 */
package app.vast.parse;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class VastDocument {

    public Document document;
    public List<VastAd> ads;

    public void parse(String data) throws IOException, ParserConfigurationException, SAXException {

        DocumentBuilderFactory dbFactory =
                DocumentBuilderFactory.newInstance();

        // Coalescing turns CDATA sections into text merged with neighbouring text, so getNodeText,
        // which reads only the first child, sees a CDATA-wrapped URL as one text node.
        dbFactory.setCoalescing(true);

        // Do not resolve external entities from the response
        try {
            // Stops the parser from fetching entities named in the response; a parser that rejects
            // these features throws, which is caught so parsing goes on with its defaults.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (ParserConfigurationException ignored) {
            // the parser does not know these features
        }

        DocumentBuilder dBuilder =
                dbFactory.newDocumentBuilder();

        InputSource source = new InputSource(new StringReader(data));
        // Malformed XML throws SAXException here, before ads is reset.
        document = dBuilder.parse(source);

        ads = new ArrayList<>();
        if(document != null) {
            NodeList adChildren = document.getElementsByTagName("Ad");
            if (adChildren != null) {
                for (int i = 0; i < adChildren.getLength(); i++) {
                    ads.add(new VastAd(adChildren.item(i)));
                }
            }
            if (document != null) {
                NodeList errors = document.getElementsByTagName("Error");
                if (errors != null) {
                    // Stops at the first Error element that has text
                    for (int i = 0; i < errors.getLength(); i++) {
                        Node errorNode = errors.item(i);

                        String errorUrl = errorNode != null &&
                                errorNode.getFirstChild() != null &&
                                errorNode.getFirstChild().getNodeValue() != null ?
                                errorNode.getFirstChild().getNodeValue().trim() : null;
                        if (errorUrl != null) {
                            break;
                        }
                    }
                }
            }
        }
    }

}
