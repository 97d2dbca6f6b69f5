/*
 * Wraps the API model's row iterator so it can serve as this package's RowIterator.
 */
package com.solberix.spider.db.table.sync.loading;

import com.solberix.exception.DSLoadException;
import com.solberix.utils.CloseUtils;

public class RowIteratorAdapter implements RowIterator {
    private com.solberix.api.model.RowIterator iterator;
    /**
     * Set only once the wrapped open() returns without throwing, so a failed open leaves isOpen
     * false.
     */
    private boolean open = false;

    public RowIteratorAdapter(com.solberix.api.model.RowIterator iterator) {
        this.iterator = iterator;
    }

    @Override
    public void open() throws DSLoadException {
        iterator.open();
        open = true;
    }

    @Override
    public boolean isOpen() {
        return open;
    }

    @Override
    public void cancel() {
        iterator.cancel();
    }

    /**
     * This advances the wrapped iterator, while next() here only checks hasNext(). Call next()
     * first, then call getRow() once for each true result.
     */
    @Override
    public Object[] getRow() throws DSLoadException {
        return iterator.next();
    }

    @Override
    public boolean next() throws DSLoadException {
        return iterator.hasNext();
    }

    @Override
    public void close() throws DSLoadException {
        CloseUtils.closeSafety(iterator);
    }
}
