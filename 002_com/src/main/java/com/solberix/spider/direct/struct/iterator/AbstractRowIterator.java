/*
 * Turns one source row into an Object array whose layout is driven by the types array. next()
 * walks the columns in order and hands each to the put hook matching its declared type, so
 * subclasses only say how to read one value of each kind. Subclasses must fill types before next()
 * is called, and they decide what a failed row looks like.
 */
package com.solberix.spider.direct.struct.iterator;

import com.solberix.api.model.RowIterator;
import com.solberix.constant.Type;
import com.solberix.exception.IncorrectTypeException;
import com.fr.log.FineLoggerFactory;

import java.util.Calendar;

public abstract class AbstractRowIterator implements RowIterator {
    /**
     * One Calendar per iterator, available to subclasses for date and time conversions.
     */
    protected final Calendar calendar = Calendar.getInstance();
    protected Type[] types;

    @Override
    public abstract void open();

    public Type[] getTypes() {
        return types;
    }

    @Override
    public abstract boolean hasNext();

    /**
     * Column i of the result is always filled by the hook for types[i], so the array length equals
     * types.length on success.
     */
    @Override
    public Object[] next() {
        int colSize = types.length;
        try {
            Object[] values = new Object[colSize];
            for (int col = 0; col < colSize; col++) {
                switch (types[col]) {
                    case Bool:
                        putBool(values, col);
                        break;
                    case Int:
                        putInt(values, col);
                        break;
                    case Float:
                        putFloat(values, col);
                        break;
                    case Long:
                        putLong(values, col);
                        break;
                    case Double:
                        putDouble(values, col);
                        break;
                    case String:
                        putString(values, col);
                        break;
                    case Date:
                        putDate(values, col);
                        break;
                    case Time:
                        putTime(values, col);
                        break;
                    case Timestamp:
                        putTimestamp(values, col);
                        break;

                    default:
                        // Lands in the catch below like any other failure, so an unsupported type
                        // becomes the subclass's exception row rather than propagating.
                        throw new IncorrectTypeException(types[col].toString());
                }

            }
            return values;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "Error when getting row");
            return getExceptionValues(e);
        }
    }

    protected abstract Object[] getExceptionValues(Exception e);

    protected abstract void putBool(Object[] values, int col) throws Exception;

    protected abstract void putInt(Object[] values, int col) throws Exception;

    protected abstract void putFloat(Object[] values, int col) throws Exception;

    protected abstract void putLong(Object[] values, int col) throws Exception;

    protected abstract void putDouble(Object[] values, int col) throws Exception;

    protected abstract void putString(Object[] values, int col) throws Exception;

    protected abstract void putDate(Object[] values, int col) throws Exception;

    protected abstract void putTime(Object[] values, int col) throws Exception;

    protected abstract void putTimestamp(Object[] values, int col) throws Exception;

    @Override
    public abstract void close();
}
