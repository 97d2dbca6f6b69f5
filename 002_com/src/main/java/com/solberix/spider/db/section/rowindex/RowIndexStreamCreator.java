/*
 * Builds a row-index column reader for one column by first deserializing the column's meta file
 * and then opening the data files that its storage protocol needs. Sequence columns get a reader
 * over a single sequence stream. Dictionary columns get a reader over the dictionary stream, its
 * index stream and a bitmap reader for the column. Only Long columns are accepted in either case.
 */
package com.solberix.spider.db.section.rowindex;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.spider.common.exception.MultiSectionRelationReadFileErrorException;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.io.FileSystem;
import com.solberix.spider.zcube.column.dic.rowindexback.DicReuseRowIndexColReadService;
import com.solberix.spider.zcube.column.rowindex.ReuseRowIndexColReadService;
import com.solberix.spider.zcube.column.seq.rowindex.SeqReuseRowIndexColReadService;
import com.solberix.spider.zcube.index.DefaultBitmapReader;
import com.solberix.spider.zcube.index.IndexCreator;

import java.io.IOException;

public class RowIndexStreamCreator {
    /**
     * A failure to read the meta is rethrown as MultiSectionRelationReadFileErrorException
     * carrying only the message. A non-Long type throws DSIllegalTypeException, and in both
     * protocols that check comes after the protocol's inputs have been opened. Any other protocol
     * throws DSUnsupportedException.
     */
    public static ReuseRowIndexColReadService createReuseRowIndexColReadService(PathManager pathManager, FileSystem fileSystem
            , String path, int colIndex) {
        ColumnMeta meta;
        try {
            meta = getColumnMeta(pathManager, fileSystem, path, colIndex);
        } catch (IOException e) {
            throw new MultiSectionRelationReadFileErrorException(e.getMessage());
        }
        switch (meta.getProtocol()) {
            case SEQUENCE:
                Input seqInput = fileSystem.open(pathManager.getColSeqPath(path, colIndex));
                switch (meta.getType()) {
                    case Long:
                        return new SeqReuseRowIndexColReadService(meta, seqInput);
                    default:
                        throw new DSIllegalTypeException(meta.getType());
                }
            case DICTIONARY:
                Input dicInput = fileSystem.open(pathManager.getColDicPath(path, colIndex));
                Input indexInput = fileSystem.open(pathManager.getColDicIndexPath(path, colIndex));
                // The bitmap reader is located from the path-level bitmap path plus the column
                // index, not from a per-column path like the two inputs above.
                DefaultBitmapReader roaringInput = IndexCreator.buildBitmapReader(pathManager, fileSystem, pathManager.getBitmapPath(path), colIndex);

                switch (meta.getType()) {
                    case Long:
                        return new DicReuseRowIndexColReadService(meta, dicInput, indexInput, roaringInput);
                    default:
                        throw new DSIllegalTypeException(meta.getType());
                }
            default:
                throw new DSUnsupportedException(meta.toString());
        }
    }

    /**
     * The meta stream is opened with try-with-resources, so it is closed whether deserialization
     * finishes or fails; the IOException is left for the caller to wrap.
     */
    private static ColumnMeta getColumnMeta(PathManager pathManager, FileSystem fileSystem, String path, int colIndex) throws IOException {
        ColumnMeta meta = new ColumnMetaImpl();
        try (Input metaInput = fileSystem.openStream(pathManager.getColMetaPath(path, colIndex))) {
            meta.deserialize(metaInput);
        }
        return meta;
    }
}
