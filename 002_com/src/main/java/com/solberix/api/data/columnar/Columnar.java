/*
 * Adds to the read view the operations that build and combine columns: typed appends, row
 * comparison, union and storage. Each add default throws IncorrectTypeException naming the
 * concrete class, so an implementation opts in by overriding only the adders of its type, and a
 * read-only column overrides none. unionForNew works for any column because it copies through
 * getObject.
 */
package com.solberix.api.data.columnar;

import com.solberix.exception.IncorrectTypeException;
import com.solberix.impl.data.columnar.ObjectColumnar;
import com.solberix.io.Storable;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

/**
 * A column that can be filled value by value, compared row against row, merged with others of its
 * kind and stored. A column takes values of its own type only; read-only columns take none.
 */
public interface Columnar extends BaseColumnar, Storable {

    ColumnMeta getMeta();

    /**
     * Primitive boolean read; getBoolean below forwards to it, so implementations override this
     * one.
     */
    boolean getBool(int row);

    /**
     * The same as {@link #getBool(int)}.
     */
    @Override
    default boolean getBoolean(int row) {
        return getBool(row);
    }

    default void addBool(boolean value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no boolean values");
    }

    default void addInt(int value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no int values");
    }

    default void addLong(long value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no long values");
    }

    default void addFloat(float value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no float values");
    }

    default void addDouble(double value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no double values");
    }

    default void addString(String value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no string values");
    }

    default void addDate(Date value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no date values");
    }

    default void addTime(Time value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no time values");
    }

    default void addTimestamp(Timestamp value) {
        throw new IncorrectTypeException(getClass().getSimpleName() + " takes no timestamp values");
    }

    int compare(int row1, int row2);

    /**
     * A new column holding the rows of this column followed by those of the given ones (by
     * default a column of the values as objects).
     */
    default Columnar unionForNew(List<Columnar> columnars) {
        // The result is always a new ObjectColumnar, so the typed layout is not kept: a 3-row
        // column unioned with columns of 2 and 4 rows gives 9 object rows, 0-2 from this column,
        // then 3-4 and 5-8 from the others in list order.
        ObjectColumnar union = ObjectColumnar.create();
        for (int row = 0; row < getSize(); row++) {
            union.addObject(getObject(row));
        }
        // An empty list gives a copy of this column alone; a null list would throw
        // NullPointerException in the enhanced for loop.
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                union.addObject(columnar.getObject(row));
            }
        }
        return union;
    }
}
