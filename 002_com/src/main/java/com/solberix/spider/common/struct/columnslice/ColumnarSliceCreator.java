/*
 * Builds a ColumnarSlice for one stored column and picks the implementation from the column's
 * meta. The slice variants open one stream that begins with the meta, and they hand that same
 * stream, now past the meta, to a single-input slice. The partition variants read the meta from
 * its own file and close it, then open separate value, length and index streams according to
 * protocol and type. The variants that take a Function differ only in the paths PathManager
 * builds. Streams opened here go to the returned slice, so closing the slice closes them.
 */
package com.solberix.spider.common.struct.columnslice;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Input;
import com.solberix.spider.db.platform.PathManager;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.io.FileSystem;

import java.io.IOException;

public class ColumnarSliceCreator {

    public static ColumnarSlice createBySlice(PathManager pm, FileSystem fs, String path, int colIndex, int sliceIndex) throws IOException {
        String slicePath = pm.getSlicePath(path, colIndex, sliceIndex);
        Input input = fs.openStream(slicePath);
        // The meta has not been read yet; getColumnarSlice reads it from this stream first.
        return getColumnarSlice(input);
    }

    public static ColumnarSlice createBySlice(PathManager pm, FileSystem fs, String path, Function function, int colIndex, int sliceIndex) throws IOException {
        String slicePath = pm.getSlicePath(path, function, colIndex, sliceIndex);
        Input input = fs.openStream(slicePath);
        return getColumnarSlice(input);
    }

    public static ColumnarSlice createByPartition(PathManager pm, FileSystem fs, String path, int colIndex) throws IOException {
        ColumnMetaImpl meta = new ColumnMetaImpl();
        // The meta stream is closed as soon as it has been read, because the slice reads from
        // other files.
        try (Input metaInput = fs.openStream(pm.getColMetaPath(path, colIndex))) {
            meta.deserialize(metaInput);
        }
        switch (meta.getProtocol()) {
            case SEQUENCE:
                Input seqInput = fs.openStream(pm.getColSeqPath(path, colIndex));
                switch (meta.getType()) {
                    // Only String columns get a separate length stream, which gives each value's
                    // byte count; other types are read from the value stream alone.
                    case String:
                        Input lengthInput = fs.openStream(pm.getColSeqLengthPath(path, colIndex));
                        return new MultiInputSeqColumnarSlice(meta, seqInput, lengthInput);
                    default:
                        return new MultiInputSeqColumnarSlice(meta, seqInput);
                }
            case DICTIONARY:
                Input dicInput = fs.openStream(pm.getColDicPath(path, colIndex));
                // Dictionary columns are split into a key file and an index file, plus a length
                // file when the keys are Strings.
                Input indexInput = fs.openStream(pm.getColDicIndexPath(path, colIndex));
                switch (meta.getType()) {
                    case String:
                        Input lengthInput = fs.openStream(pm.getColDicLengthPath(path, colIndex));
                        return new MultiInputDicColumnarSlice(meta, dicInput, lengthInput, indexInput);
                    default:
                        return new MultiInputDicColumnarSlice(meta, dicInput, indexInput);
                }
            default:
                // When this line is reached, no stream is open apart from the meta stream, which
                // is already closed.
                throw new DSUnsupportedException(meta.getProtocol().toString());
        }
    }

    public static ColumnarSlice createByPartition(PathManager pm, FileSystem fs, String path, Function function, int colIndex) throws IOException {
        ColumnMetaImpl meta = new ColumnMetaImpl();
        // Same steps as the overload above, using paths derived from the function.
        try (Input metaInput = fs.openStream(pm.getColMetaPath(path, function, colIndex))) {
            meta.deserialize(metaInput);
        }
        switch (meta.getProtocol()) {
            case SEQUENCE:
                Input seqInput = fs.openStream(pm.getColSeqPath(path, function, colIndex));
                switch (meta.getType()) {
                    case String:
                        Input lengthInput = fs.openStream(pm.getColSeqLengthPath(path, function, colIndex));
                        return new MultiInputSeqColumnarSlice(meta, seqInput, lengthInput);
                    default:
                        return new MultiInputSeqColumnarSlice(meta, seqInput);
                }
            case DICTIONARY:
                Input dicInput = fs.openStream(pm.getColDicPath(path, function, colIndex));
                Input indexInput = fs.openStream(pm.getColDicIndexPath(path, function, colIndex));
                switch (meta.getType()) {
                    case String:
                        Input lengthInput = fs.openStream(pm.getColDicLengthPath(path, function, colIndex));
                        return new MultiInputDicColumnarSlice(meta, dicInput, lengthInput, indexInput);
                    default:
                        return new MultiInputDicColumnarSlice(meta, dicInput, indexInput);
                }
            default:
                throw new DSUnsupportedException(meta.getProtocol().toString());
        }
    }

    private static ColumnarSlice getColumnarSlice(Input input) throws IOException {
        ColumnMeta meta = new ColumnMetaImpl();
        // Reading the meta advances the stream, so the slice built below starts at the data that
        // follows it.
        meta.deserialize(input);
        switch (meta.getProtocol()) {
            case SEQUENCE:
                return new SingleInputSeqColumnarSlice(input);
            case DICTIONARY:
                return new SingleInputDicColumnarSlice(input);
            default:
                // Closed here because no slice takes ownership of the stream on this path.
                input.close();
                throw new DSUnsupportedException(meta.getProtocol().toString());
        }
    }
}
