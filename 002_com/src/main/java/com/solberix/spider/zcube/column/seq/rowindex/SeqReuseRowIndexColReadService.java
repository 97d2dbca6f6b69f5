/*
 * Wraps a sequential long column reader in a reference count so that one instance can be shared.
 * Each user calls referPlusOne, and each close lowers the count. The underlying reader is closed
 * only when the count drops to zero or below. For example, after two referPlusOne calls, the first
 * close takes the count from 2 to 1 and the second from 1 to 0, which closes the reader.
 */
package com.solberix.spider.zcube.column.seq.rowindex;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.io.Input;
import com.solberix.spider.zcube.column.rowindex.ReuseRowIndexColReadService;
import com.solberix.spider.zcube.column.seq.LongSeqColReadService;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class SeqReuseRowIndexColReadService extends LongSeqColReadService implements ReuseRowIndexColReadService<Long> {
    private AtomicInteger referNum = new AtomicInteger(0);

    public SeqReuseRowIndexColReadService(ColumnMeta columnMeta, Input valueReader) {
        super(columnMeta, valueReader);
    }

    @Override
    public void referPlusOne() {
        referNum.incrementAndGet();
    }

    @Override
    public Number getReferCount() {
        return referNum;
    }

    @Override
    public void close() throws IOException {
        if (referNum.decrementAndGet() <= 0) {
            doReallyClose();
        }
    }

    private void doReallyClose() throws IOException {
        // getReferCount returns the live shared AtomicInteger, so the lock and the value rechecked
        // here are the same counter.
        synchronized (getReferCount()) {
            if (getReferCount().intValue() <= 0) {
                super.close();
            }
        }
    }
}
