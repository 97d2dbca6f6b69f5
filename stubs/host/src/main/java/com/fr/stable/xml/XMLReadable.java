// Stand-in for the host platform: an object that reads itself from XML, element by element.
package com.fr.stable.xml;

public interface XMLReadable {

    void readXML(XMLableReader reader);
}
