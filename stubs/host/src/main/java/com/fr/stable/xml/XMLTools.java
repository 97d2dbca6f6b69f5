// Stand-in for the host platform: reads and writes objects as XML files.
package com.fr.stable.xml;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import javax.xml.parsers.DocumentBuilderFactory;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

public class XMLTools {

    /**
     * Parses the file and has the object read the root element, then every element below it in
     * document order. A missing or empty file reads nothing.
     */
    public static void readFileXML(XMLReadable readable, File file) throws Exception {
        if (file == null || !file.isFile() || file.length() == 0) {
            return;
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document document = factory.newDocumentBuilder().parse(file);
        Element root = document.getDocumentElement();
        readable.readXML(new XMLableReader(root, false));
        readChildren(readable, root);
    }

    private static void readChildren(XMLReadable readable, Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) {
                readable.readXML(new XMLableReader((Element) n, true));
                readChildren(readable, (Element) n);
            }
        }
    }

    /**
     * Writes the object's XML to the stream (UTF-8); the stream is flushed, not closed.
     */
    public static void writeOutputStreamXML(XMLWriter writer, OutputStream out) {
        XMLPrintWriter xml = XMLPrintWriter.create(new OutputStreamWriter(out, StandardCharsets.UTF_8));
        writer.writeXML(xml);
        xml.flush();
    }

    public static void writeFileXML(XMLWriter writer, File file) throws Exception {
        OutputStream out = new FileOutputStream(file);
        try {
            writeOutputStreamXML(writer, out);
        } finally {
            out.close();
        }
    }
}
