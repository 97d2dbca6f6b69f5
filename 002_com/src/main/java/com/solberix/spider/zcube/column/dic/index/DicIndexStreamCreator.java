/*
 * Builds a DicIndexStream for one stored column. It deserializes the column's meta file, requires
 * the dictionary protocol, and opens the column's dictionary index file. It then picks a reader
 * whose element width matches the storage size computed from the meta's key size. The two create
 * overloads differ only in whether a function is passed when the meta and index paths are
 * resolved.
 */
package com.solberix.spider.zcube.column.dic.index;

import com.solberix.exception.DSIllegalStateException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.io.FileSystem;
import com.solberix.utils.ByteUtils;

import java.io.IOException;

public class DicIndexStreamCreator {
    public static DicIndexStream create(PathManager pm, FileSystem fs, String path, int colIndex) throws IOException {
        ColumnMetaImpl meta = new ColumnMetaImpl();
        // The meta input is needed only for deserialization, so try-with-resources closes it here.
        // The index input stays open and is owned by the returned stream.
        try (Input metaInput = fs.openStream(pm.getColMetaPath(path, colIndex))) {
            meta.deserialize(metaInput);
        }
        switch (meta.getProtocol()) {
            case DICTIONARY: {
                Input indexInput = fs.openStream(pm.getColDicIndexPath(path, colIndex));
                return getDicIndexStream(meta, indexInput);
            }
            // Any other protocol has no dictionary index file to open, so the call fails with
            // DSUnsupportedException and names the protocol it found.
            default:
                throw new DSUnsupportedException(meta.toString() + ", the protocol is " + meta.getProtocol() +
                        ".Column support dic index stream when it's protocol type is dic");
        }
    }

    public static DicIndexStream create(PathManager pm, FileSystem fs, String path, Function function, int colIndex) throws IOException {
        ColumnMetaImpl meta = new ColumnMetaImpl();
        try (Input metaInput = fs.openStream(pm.getColMetaPath(path, function, colIndex))) {
            meta.deserialize(metaInput);
        }
        switch (meta.getProtocol()) {
            case DICTIONARY: {
                Input indexInput = fs.openStream(pm.getColDicIndexPath(path, function, colIndex));
                return getDicIndexStream(meta, indexInput);
            }
            default:
                throw new DSUnsupportedException(meta.toString() + " Protocol should be dic");
        }
    }

    private static DicIndexStream getDicIndexStream(ColumnMetaImpl meta, Input indexInput) {
        // Each row's index is stored in as many bytes as the key count requires, and each width
        // has its own reader. Only widths of 1, 2 and 4 are supported; any other width throws
        // DSIllegalStateException.
        int indexByteSize = ByteUtils.getStorageSize(meta.getKeySize());
        switch (indexByteSize) {
            case 1:
                return new ByteDicIndexStream(meta, indexInput);
            case 2:
                return new ShortDicIndexStream(meta, indexInput);
            case 4:
                return new IntDicIndexStream(meta, indexInput);
            default:
                throw new DSIllegalStateException("the index byte size is:" + indexByteSize + ",expect 1,2,4");
        }
    }
}
