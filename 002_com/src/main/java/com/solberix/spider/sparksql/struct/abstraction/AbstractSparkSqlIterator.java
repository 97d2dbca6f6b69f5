/*
 * Base for Scala iterators over table rows handed to Spark: subclasses set rowIterator and
 * context, hasNext defers to rowIterator, and close releases both.
 */
package com.solberix.spider.sparksql.struct.abstraction;

import com.solberix.spider.db.table.partition.MarkedRowIterator;
import com.solberix.spider.sparksql.struct.internalRow.FilterContext;
import com.solberix.utils.CloseUtils;

import java.io.Closeable;

import scala.collection.AbstractIterator;

public abstract class AbstractSparkSqlIterator<T> extends AbstractIterator<T> implements Closeable {
    protected MarkedRowIterator rowIterator;
    protected FilterContext context;

    @Override
    public final void close() {
        // Nulling the field makes a second close a no-op. hasNext must not be called after close,
        // because rowIterator is then null.
        if (rowIterator != null) {
            rowIterator.close();
            rowIterator = null;
        }
        CloseUtils.closeSafety(context);
    }

    public boolean hasNext() {
        return rowIterator.hasNext();
    }
}
