// Stand-in for the host platform: generates a text resource (script, style) served to the web page.
package com.fr.gen;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface TextGenerator {

    String text(HttpServletRequest req, HttpServletResponse res) throws Exception;

    String mimeType();
}
