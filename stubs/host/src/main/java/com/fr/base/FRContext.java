// Stand-in for the host platform: the report context (workspace files, logger).
package com.fr.base;

import com.fr.file.filetree.FileNodes;
import com.fr.log.FineLoggerFactory;
import com.fr.log.FineLoggerProvider;

public class FRContext {

    private static final FileNodes FILE_NODES = new FileNodes();

    public static FileNodes getFileNodes() {
        return FILE_NODES;
    }

    public static FineLoggerProvider getLogger() {
        return FineLoggerFactory.getLogger();
    }
}
