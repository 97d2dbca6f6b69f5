/*
 * Wraps another column reader and exposes its rows converted through a cast object that the given
 * Function builds for the inner column's type. Every value read passes the inner reader and the
 * row number to that cast and returns its result. The reported type comes from the function, not
 * the inner column. Group values and bitmap indexes are switched off, so callers must read row by
 * row. Closing releases the inner reader and the calling thread's cast.
 */
package com.solberix.spider.zcube.column;

import com.solberix.api.model.AbstractColReadService;
import com.solberix.api.model.ColReadService;
import com.solberix.constant.Type;
import com.solberix.exception.DSIllegalTypeException;
import com.solberix.spider.db.table.function.Function;
import com.solberix.spider.db.table.function.FunctionCast;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CloseUtils;
import com.solberix.utils.CompareUtils;

import java.io.IOException;

public class FunctionCastService<T> extends AbstractColReadService<T> {
    private ColReadService inner;
    private Function function;
    private ThreadLocal<FunctionCast>    local;

    public FunctionCastService(ColReadService inner, Function function) {
        this.inner = inner;
        this.function = function;
        // Each thread lazily builds its own cast from the inner column's type on first use, so
        // cast objects are never shared between threads.
        this.local = ThreadLocal.withInitial(() -> function.createCast(inner.getType()));
    }

    @Override
    public T getDetailValue(int row) {
        return (T) local.get().getObject(inner, row);
    }

    @Override
    public boolean getBoolDetailValue(int row) {
        return local.get().getBool(inner, row);
    }

    @Override
    public int getIntDetailValue(int row) {
        return local.get().getInt(inner, row);
    }

    @Override
    public float getFloatDetailValue(int row) {
        return local.get().getFloat(inner, row);
    }

    @Override
    public long getLongDetailValue(int row) {
        // Date and Timestamp results are turned into a long through CastUtils, and Long results
        // are returned directly. Any other function type throws DSIllegalTypeException, so long
        // reads only work for these three types.
        switch (function.getType()) {
            case Date:
                return CastUtils.toLong(local.get().getDate(inner, row));
            case Timestamp:
                return CastUtils.toLong(local.get().getTimestamp(inner, row));
            case Long:
                return local.get().getLong(inner, row);
            default:
                throw new DSIllegalTypeException(function.getType());
        }
    }

    @Override
    public double getDoubleDetailValue(int row) {
        return local.get().getDouble(inner, row);
    }

    @Override
    public boolean isDetailValueNull(int row) {
        // Null detection runs the full object cast for the row and tests the result, so it costs
        // as much as a value read.
        return local.get().getObject(inner, row) == null;
    }

    @Override
    public int getRowCount() {
        return inner.getRowCount();
    }

    @Override
    public boolean hasGroup() {
        return false;
    }

    @Override
    public Type getType() {
        return function.getType();
    }

    @Override
    public boolean hasGVI() {
        return false;
    }

    @Override
    public int compare(int row1, int row2) {
        // Rows are compared by their boxed cast values rather than by any group index.
        return CompareUtils.compare(getDetailValue(row1), getDetailValue(row2));
    }

    @Override
    public void close() throws IOException {
        // Each field is nulled after it is released, so a second close does nothing. The remove
        // only clears the cast held by the thread that calls close.
        if (inner != null) {
            CloseUtils.closeSafety(inner);
            inner = null;
        }
        if (local != null) {
            local.remove();
            local = null;
        }
    }
}
