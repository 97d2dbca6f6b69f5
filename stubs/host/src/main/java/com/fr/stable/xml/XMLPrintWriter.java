// Stand-in for the host platform: writes XML elements, indented.
package com.fr.stable.xml;

import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayDeque;
import java.util.Deque;

public class XMLPrintWriter {

    private final PrintWriter out;
    private final Deque<String> open = new ArrayDeque<String>();
    private boolean tagOpen;
    private boolean hasText;

    private XMLPrintWriter(Writer writer) {
        this.out = new PrintWriter(writer);
    }

    public static XMLPrintWriter create(Writer writer) {
        XMLPrintWriter w = new XMLPrintWriter(writer);
        w.out.print("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        return w;
    }

    private void closeStart() {
        if (tagOpen) {
            out.print(">");
            tagOpen = false;
        }
    }

    private void indent() {
        out.println();
        for (int i = 0; i < open.size(); i++) {
            out.print("  ");
        }
    }

    public XMLPrintWriter startTAG(String name) {
        closeStart();
        indent();
        out.print("<" + name);
        open.push(name);
        tagOpen = true;
        hasText = false;
        return this;
    }

    public XMLPrintWriter attr(String name, String value) {
        if (tagOpen && value != null) {
            out.print(" " + name + "=\"" + escape(value) + "\"");
        }
        return this;
    }

    public XMLPrintWriter textNode(String text) {
        closeStart();
        if (text != null) {
            out.print(escape(text));
        }
        hasText = true;
        return this;
    }

    /**
     * Closes the innermost open element.
     */
    public XMLPrintWriter end() {
        String name = open.pop();
        if (tagOpen) {
            out.print("/>");
            tagOpen = false;
        } else {
            if (!hasText) {
                indent();
            }
            out.print("</" + name + ">");
        }
        hasText = false;
        return this;
    }

    public void flush() {
        while (!open.isEmpty()) {
            end();
        }
        out.println();
        out.flush();
    }

    public void close() {
        flush();
        out.close();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
