// Stand-in for the host platform: an object that writes itself as XML.
package com.fr.stable.xml;

public interface XMLWriter {

    void writeXML(XMLPrintWriter writer);
}
