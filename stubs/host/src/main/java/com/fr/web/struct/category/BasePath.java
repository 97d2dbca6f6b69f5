// Stand-in for the host platform: the common part of script and style paths.
package com.fr.web.struct.category;

import com.fr.web.struct.Path;

public abstract class BasePath implements Path {

    private final String path;
    private final FileType fileType;
    private final ParserType parserType;

    protected BasePath(String path, FileType fileType, ParserType parserType) {
        this.path = path;
        this.fileType = fileType == null ? FileType.FILE : fileType;
        this.parserType = parserType == null ? ParserType.PLAIN : parserType;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public FileType getFileType() {
        return fileType;
    }

    @Override
    public ParserType getParserType() {
        return parserType;
    }

    @Override
    public boolean isEmpty() {
        return path == null || path.isEmpty();
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && String.valueOf(path).equals(String.valueOf(((BasePath) o).path))
                && fileType == ((BasePath) o).fileType;
    }

    @Override
    public int hashCode() {
        return String.valueOf(path).hashCode();
    }
}
