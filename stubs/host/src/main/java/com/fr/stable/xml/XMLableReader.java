// Stand-in for the host platform: the XML element being read.
package com.fr.stable.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class XMLableReader {

    private final Element element;
    private final boolean child;

    XMLableReader(Element element, boolean child) {
        this.element = element;
        this.child = child;
    }

    /**
     * Whether the element is below the root element.
     */
    public boolean isChildNode() {
        return child;
    }

    public String getTagName() {
        return element.getTagName();
    }

    /**
     * The element's own text; null when it has none.
     */
    public String getElementValue() {
        StringBuilder sb = new StringBuilder();
        boolean any = false;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.TEXT_NODE || n.getNodeType() == Node.CDATA_SECTION_NODE) {
                sb.append(n.getNodeValue());
                any = true;
            }
        }
        String text = sb.toString().trim();
        return any && text.length() > 0 ? text : null;
    }

    /**
     * The attribute's value; null when absent.
     */
    public String getAttrAsString(String name, String defaultValue) {
        return element.hasAttribute(name) ? element.getAttribute(name) : defaultValue;
    }
}
