/*
 * Wraps a mark read service, but its next() walks bit positions rather than the inherited row.
 * indexInByte runs from 0 to 7 within the byte numbered by index. A Closer created at construction
 * collects whatever register() receives, and close() releases it along with the service. The mark
 * output stream is built lazily by the supplier given to setMarkCreator, so that supplier must be
 * set before getMarkOutputStream() is first called. toOutputStream instead returns a new
 * SeqMarkUpdateService under a freshly generated mark name.
 */
package com.solberix.spider.sparksql.struct.internalRow.column;

import com.solberix.io.Output;
import com.solberix.spider.db.AbstractPathManager;
import com.solberix.spider.db.mark.output.MarkOutputStream;
import com.solberix.spider.db.mark.output.SeqMarkUpdateService;
import com.solberix.spider.zcube.column.seq.MarkReadService;
import com.solberix.spider.zcube.column.seq.MarkSeqColReadService;
import com.solberix.utils.CloseUtils;
import com.fr.third.guava.io.Closer;

import java.io.Closeable;
import java.io.IOException;
import java.util.function.Function;
import java.util.function.Supplier;

public class MarkDeleteWrapper extends ColReadServiceWrapper {
    private int index;
    private int indexInByte = -1;
    private MarkOutputStream markOutputStream;
    private Supplier<MarkOutputStream> markCreator;

    public MarkDeleteWrapper(MarkReadService colReadService) {
        super(colReadService);
        init();

    }


    private void init() {
        closer = Closer.create();
    }


    /**
     * This cast holds only when the MarkReadService passed to the constructor is a
     * MarkSeqColReadService.
     */
    public MarkSeqColReadService getCloReadService() {
        return (MarkSeqColReadService) service;
    }


    /**
     * indexInByte starts at -1, so the first call gives bit 0 of byte 0. After bits 0 to 7, the
     * ninth call resets to bit 0 and moves index to 1.
     */
    final public void next() {
        if (++indexInByte >= 8) {
            updateIndex();
        }
    }

    public MarkOutputStream toOutputStream(Function<String, Output> output) {

        String markName = AbstractPathManager.generateNewMarkName();

        return new SeqMarkUpdateService(this, markName, output);


    }

    public int getIndexInByte() {
        return indexInByte;
    }

    public int getIndex() {
        return index;
    }

    private void updateIndex() {
        indexInByte = 0;
        index++;
    }

    @Override
    public void close() throws IOException {
        super.close();
        CloseUtils.closeSafety(closer);
        // The stream exists only if getMarkOutputStream() was called at least once.
        if (markOutputStream != null) {
            markOutputStream.close();
        }

    }

    public void register(Closeable close) {
        closer.register(close);
    }

    public void setMarkCreator(Supplier<MarkOutputStream> markCreator) {
        this.markCreator = markCreator;
    }

    public MarkOutputStream getMarkOutputStream() {
        if (markOutputStream == null) {
            markOutputStream = markCreator.get();
        }
        return markOutputStream;
    }


}
