// Stand-in for the host platform: the path of a front-end script.
package com.fr.web.struct.category;

public class ScriptPath extends BasePath {

    public static final ScriptPath EMPTY = new ScriptPath(null, FileType.FILE, ParserType.PLAIN);

    private ScriptPath(String path, FileType fileType, ParserType parserType) {
        super(path, fileType, parserType);
    }

    public static ScriptPath build(String path) {
        return new ScriptPath(path, FileType.FILE, ParserType.PLAIN);
    }

    public static ScriptPath build(String path, FileType fileType) {
        return new ScriptPath(path, fileType, ParserType.PLAIN);
    }

    @Override
    public String toHtmlTag(String url) {
        return "<script type=\"text/javascript\" src=\"" + url + "\"></script>";
    }
}
