/*
 * Base for the VAST parsers: it holds the DOM node being parsed and offers helpers that tolerate
 * nulls. filterChildren does all child matching, by exact name among direct children only and
 * optionally by an attribute value; findChild, findChildByName and getChildren wrap it, and text
 * reads return null rather than throwing when a node or value is absent.
 */
package app.vast.parse;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class XmlNodeReader {

    public final Node rootNode;

    public XmlNodeReader(Node rootNode) {
        this.rootNode = rootNode;
    }

    /**
     * Reads only the first child's value, trimmed; an element first child yields null because
     * element nodes have no value, and whitespace-only text yields an empty string.
     */
    public String getNodeText(Node node){
        return node != null && node.getFirstChild() != null &&
                node.getFirstChild().getNodeValue() != null ? node.getFirstChild().getNodeValue().trim() : null;
    }

    public String getAttributeValue(Node node, String attributeName){
        if(node != null){
            // Returns the raw attribute value without trimming, or null when the attribute is
            // absent.
            return node.getAttributes().getNamedItem(attributeName) != null ?
                    node.getAttributes().getNamedItem(attributeName).getNodeValue() : null;
        }
        return null;
    }

    /**
     * Returns the first match in document order, or null for a null node, a null name or no match.
     */
    public Node findChild(Node node, String childName, String attributeName, List<String> attributeValues){
        if(node != null && childName != null) {
            List<Node> nodes = filterChildren(node, childName, attributeName, attributeValues);
            return nodes != null && !nodes.isEmpty() ? nodes.get(0) : null;
        }
        return null;
    }

    // Direct children with the given name; when an attribute name and values are given, the attribute must hold one of them
    public List<Node> filterChildren(Node node, String childName, String attributeName, List<String> attributeValues){
        if(node != null && childName != null){
            List<Node> result = new ArrayList<>();
            NodeList children = node.getChildNodes();
            for(int i = 0; i < children.getLength(); i++){
                Node child = children.item(i);
                if(child.getNodeName().equals(childName)){
                    boolean attributeOk = true;
                    // The attribute filter applies only when both its name and its values are
                    // given. With values [AdVerifications], a child typed AdVerifications is kept
                    // and a child with no type is dropped; an empty values list drops every child.
                    if(attributeName != null && attributeValues != null){
                        attributeOk = false;
                        NamedNodeMap attributes = child.getAttributes();
                        if(attributes != null){
                            Node attribute = attributes.getNamedItem(attributeName);
                            if(attribute != null && attributeValues.contains(attribute.getNodeValue())){
                                attributeOk = true;
                            }
                        }
                    }
                    if(attributeOk){
                        result.add(child);
                    }
                }
            }
            // An empty list means no match; null comes back only for a null node or name.
            return result;
        }
        return null;
    }

    public Integer getIntAttribute(Node node, String attributeName){
        if(node != null){
            try {
                // parseInt rejects null and untrimmed text, so a missing attribute and " 12" both
                // give null, while "12" gives 12.
                return Integer.parseInt(getAttributeValue(node, attributeName));
            }catch (NumberFormatException e){
                return null;
            }
        }
        return null;
    }

    public Node findChildByName(Node node, String childName){
        return findChild(node, childName, null, null);
    }

    public List<Node> getChildren(Node node, String childName){
        return filterChildren(node, childName, null, null);
    }
}
