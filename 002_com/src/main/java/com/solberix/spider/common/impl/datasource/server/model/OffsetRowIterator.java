/*
 * Wraps another RowIterator and reorders each row by a column offset array, so output position i
 * takes the delegate's column offset[i]. open, hasNext, close and cancel go straight to the
 * delegate.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.api.model.RowIterator;
import com.solberix.utils.CollectionUtils;

public class OffsetRowIterator implements RowIterator {
    private RowIterator delegate;
    private int[] offset;

    public OffsetRowIterator(RowIterator delegate, int[] offset) {
        this.delegate = delegate;
        this.offset = offset;
    }

    @Override
    public void open() {
        delegate.open();
    }

    @Override
    public boolean hasNext() {
        return delegate.hasNext();
    }

    @Override
    public Object[] next() {
        Object[] next = delegate.next();
        if (CollectionUtils.isNotEmptyArray(next)) {
            Object[] offsetNext = new Object[next.length];
            // Example: offset [2, 0] on row [a, b, c] gives [c, a, null]. The result keeps the
            // input length, so positions past offset.length stay null. The offset array must not
            // be longer than the row.
            for (int i = 0; i < offset.length; i++) {
                offsetNext[i] = next[offset[i]];
            }
            return offsetNext;
        } else {
            return new Object[0];
        }
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public void cancel() {
        delegate.cancel();
    }
}
