/*
 * Merges one column's values, spread over numbered slices of a MassColFlow, into a single
 * sequential column and then writes its column meta. merge calls init to open the output, feeds
 * every row of slices 0 to sliceCount-1 in order to writeNextValue, which each subclass supplies
 * for its value type, writes the meta, and runs release in a finally block. Subclasses that add
 * outputs extend init and release and call super.
 */
package com.solberix.spider.common.mergewrite.seq;

import com.solberix.constant.Type;
import com.solberix.exception.handler.EngineExceptionHandlerManager;
import com.solberix.impl.data.columnar.ColumnMetaImpl;
import com.solberix.io.Output;
import com.solberix.spider.common.mergewrite.MergeWriteOperation;
import com.solberix.spider.common.struct.columnslice.ColumnarSlice;
import com.solberix.spider.db.table.writer.MassColFlow;
import com.solberix.utils.CloseUtils;

import java.io.IOException;

public abstract class AbstractSeqMergeWriteOperation implements MergeWriteOperation {

    /**
     * Row total stored in the column meta; the loop counts rows from each slice's getRowSize
     * instead.
     */
    protected int rowCount;
    protected int sliceCount;
    protected Output seqOutput;
    protected MassColFlow flow;


    public AbstractSeqMergeWriteOperation(int rowCount,
                                          int sliceCount,
                                          MassColFlow flow) {
        this.rowCount = rowCount;
        this.sliceCount = sliceCount;
        this.flow = flow;
    }

    @Override
    public boolean merge() {
        try {
            init();
            for (int i = 0; i < sliceCount; i++) {
                // Each slice is closed before the next one opens, and an IOException becomes the
                // handler's unchecked exception.
                try (ColumnarSlice slice = flow.openSlice(i)) {
                    for (int pos = 0; pos < slice.getRowSize(); pos++) {
                        // A false return ends the merge at once with no meta written, though
                        // release still runs.
                        if (!writeNextValue(slice)) {
                            return false;
                        }
                    }
                } catch (IOException e) {
                    throw EngineExceptionHandlerManager.INSTANCE.handle(e);
                }
            }
            writeMeta();
            return true;
        } finally {
            release();
        }
    }

    protected void init() {
        this.seqOutput = flow.createSeqCol();
    }

    protected void release() {
        CloseUtils.closeSafety(seqOutput);
        seqOutput = null;
    }

    private void writeMeta() {
        try (Output output = flow.createColMeta()) {
            ColumnMetaImpl columnMeta = ColumnMetaImpl.Seq(getType(), rowCount);
            columnMeta.serialize(output);
        } catch (IOException e) {
            throw EngineExceptionHandlerManager.INSTANCE.handle(e);
        }
    }


    protected abstract Type getType();

    protected abstract boolean writeNextValue(ColumnarSlice slice) throws IOException;

}
