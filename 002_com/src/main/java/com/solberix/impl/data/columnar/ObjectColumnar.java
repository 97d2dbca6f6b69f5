/*
 * Holds row objects of any class in a list and reads them back only through getObject, with
 * addObject appending rows. compare puts nulls first, uses natural order when the second value is
 * an instance of the first value's class, and otherwise compares toString text. unionForNew copies
 * rows from columns of any type, with no cast.
 */
package com.solberix.impl.data.columnar;

import com.solberix.api.data.columnar.AbstractColumnar;
import com.solberix.api.data.columnar.ColumnMeta;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.constant.Type;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of values of no fixed type, kept as they are; used where the result column type is not
 * known.
 */
public class ObjectColumnar extends AbstractColumnar {

    private final List<Object> values;

    private ObjectColumnar(List<Object> values) {
        this.values = values;
    }

    public static ObjectColumnar create() {
        return new ObjectColumnar(new ArrayList<Object>());
    }

    public void addObject(Object value) {
        values.add(value);
    }

    @Override
    public Object getObject(int row) {
        return values.get(row);
    }

    @Override
    public int getSize() {
        return values.size();
    }

    /**
     * Reported as a string column, the type an unknown value is shown as.
     */
    @Override
    public ColumnMeta getMeta() {
        return ColumnMetaImpl.Seq(Type.String, getSize());
    }

    @Override
    public int compare(int row1, int row2) {
        Object v1 = values.get(row1);
        Object v2 = values.get(row2);
        if (v1 == null) {
            return v2 == null ? 0 : -1;
        }
        if (v2 == null) {
            return 1;
        }
        // The class check decides the path. Integer 3 against Integer 5 compares numerically and
        // gives a negative result. Integer 10 against the String "9" compares as text instead, and
        // "10" sorts before "9".
        if (v1 instanceof Comparable && v1.getClass().isInstance(v2)) {
            return ((Comparable<Object>) v1).compareTo(v2);
        }
        return v1.toString().compareTo(v2.toString());
    }

    @Override
    public Columnar unionForNew(List<Columnar> columnars) {
        // This column's rows come first, then each other column's rows in list order.
        List<Object> all = new ArrayList<Object>(values);
        for (Columnar columnar : columnars) {
            for (int row = 0; row < columnar.getSize(); row++) {
                all.add(columnar.getObject(row));
            }
        }
        return new ObjectColumnar(all);
    }
}
