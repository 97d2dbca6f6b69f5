/*
 * Wraps a source entity and exposes a window of its rows. Fields, alias and driver type come from
 * the wrapped entity. The data model comes from LimitDataModel. The row iterator skips offset rows
 * on open and then stops after limit rows.
 */
package com.solberix.impl.criterion.entity;

import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.model.DataModel;
import com.solberix.api.model.RowIterator;
import com.solberix.base.driver.DriverType;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.impl.datamodel.LimitDataModel;
import com.fr.stable.AssistUtils;

import java.util.List;

/**
 * A window of the rows of a source entity: limit rows after skipping offset (a negative limit
 * reads to the end).
 */
public class DefaultLimitEntity implements LimitEntity {

    private final SourceEntity delegate;
    /**
     * The number of leading rows skipped before any row is returned.
     */
    private final int offset;
    /**
     * The maximum number of rows returned. Any negative value means no cap, while zero returns
     * nothing.
     */
    private final int limit;

    public DefaultLimitEntity(SourceEntity delegate, int offset, int limit) {
        this.delegate = delegate;
        this.offset = offset;
        this.limit = limit;
    }

    public SourceEntity getDelegate() {
        return delegate;
    }

    @Override
    public Limit getLimit() {
        // LimitImpl takes the limit first and then the offset, the reverse of this class's
        // constructor.
        return new LimitImpl(limit, offset);
    }

    @Override
    public DataModel getDataModel() {
        // The window is applied through LimitDataModel, using the same limit and offset as the row
        // iterator.
        return LimitDataModel.create(delegate.getDataModel(), limit, offset);
    }

    @Override
    public RowIterator getRowIterator() {
        // The returned iterator opens, reads, closes and cancels this one delegate iterator.
        final RowIterator rows = delegate.getRowIterator();
        return new RowIterator() {
            // The number of rows returned since the last open. Reset on open, so reopening starts
            // a fresh window.
            private int read;

            @Override
            public void open() {
                rows.open();
                read = 0;
                // Stops early when the delegate runs out, so an offset past the end leaves no
                // rows.
                for (int i = 0; i < offset && rows.hasNext(); i++) {
                    rows.next();
                }
            }

            @Override
            public boolean hasNext() {
                // With offset 2 and limit 3 over 10 rows, rows 3 to 5 are returned.
                return (limit < 0 || read < limit) && rows.hasNext();
            }

            @Override
            public Object[] next() {
                // Counts the row before reading it, so hasNext sees the cap after the limit-th
                // call.
                read++;
                return rows.next();
            }

            @Override
            public void close() {
                // Closing and cancelling go straight to the delegate, which owns the resources.
                rows.close();
            }

            @Override
            public void cancel() {
                rows.cancel();
            }
        };
    }

    @Override
    public List<Field> getFields() {
        // The window changes only the rows, not the columns.
        return delegate.getFields();
    }

    @Override
    public String getAlias() {
        return delegate.getAlias();
    }

    @Override
    public DriverType getEntityType() {
        return delegate.getEntityType();
    }

    @Override
    public boolean equals(Object o) {
        // Offset and limit both count, so the same delegate with a different window is unequal.
        return o instanceof DefaultLimitEntity
                && AssistUtils.equals(delegate, ((DefaultLimitEntity) o).delegate)
                && offset == ((DefaultLimitEntity) o).offset
                && limit == ((DefaultLimitEntity) o).limit;
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(delegate, offset, limit);
    }
}
