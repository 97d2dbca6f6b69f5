/*
 * Wraps a long dictionary column reader in a reference count, so that one opened reader can be
 * shared and is closed only by its last holder. Holders call referPlusOne when they take the
 * reader and close when they are done. The count starts at 0, so a single close with no prior
 * referPlusOne drops it to -1 and closes at once.
 */
package com.solberix.spider.zcube.column.dic.rowindexback;

import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.io.Input;
import com.solberix.spider.zcube.column.dic.LongDicColReadService;
import com.solberix.spider.zcube.column.rowindex.ReuseRowIndexColReadService;
import com.solberix.spider.zcube.index.DefaultBitmapReader;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class DicReuseRowIndexColReadService extends LongDicColReadService implements ReuseRowIndexColReadService<Long> {
    private AtomicInteger referNum;

    public DicReuseRowIndexColReadService(ColumnMeta columnMeta, Input keyReader, Input indexReader, DefaultBitmapReader roaringInput) {
        super(columnMeta, keyReader, indexReader, roaringInput);
        referNum = new AtomicInteger(0);
    }

    @Override
    public void referPlusOne() {
        referNum.incrementAndGet();
    }

    @Override
    public Number getReferCount() {
        // Returns the live counter itself, not a snapshot.
        return referNum;
    }

    @Override
    public void close() throws IOException {
        // Example: after two referPlusOne calls, the first close leaves 1 and does nothing; the
        // second reaches 0 and closes.
        if (referNum.decrementAndGet() <= 0) {
            doReallyClose();
        }
    }

    private void doReallyClose() throws IOException {
        // Locks on the counter and rechecks it, so a referPlusOne made after the decrement keeps
        // the reader open.
        synchronized (getReferCount()) {
            if (getReferCount().intValue() <= 0) {
                super.close();
            }
        }
    }
}
