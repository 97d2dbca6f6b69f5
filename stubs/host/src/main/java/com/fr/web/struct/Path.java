// Stand-in for the host platform: the path of a front-end file (script or style).
package com.fr.web.struct;

import com.fr.web.struct.category.FileType;
import com.fr.web.struct.category.ParserType;

public interface Path {

    String getPath();

    FileType getFileType();

    ParserType getParserType();

    boolean isEmpty();

    /**
     * The HTML tag that loads the file from the given URL.
     */
    String toHtmlTag(String url);
}
