// Stand-in for the host platform: the path of a front-end style sheet.
package com.fr.web.struct.category;

public class StylePath extends BasePath {

    public static final StylePath EMPTY = new StylePath(null, FileType.FILE, ParserType.PLAIN);

    private StylePath(String path, FileType fileType, ParserType parserType) {
        super(path, fileType, parserType);
    }

    public static StylePath build(String path) {
        return new StylePath(path, FileType.FILE, ParserType.PLAIN);
    }

    public static StylePath build(String path, ParserType parserType) {
        return new StylePath(path, FileType.FILE, parserType);
    }

    @Override
    public String toHtmlTag(String url) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + url + "\"/>";
    }
}
