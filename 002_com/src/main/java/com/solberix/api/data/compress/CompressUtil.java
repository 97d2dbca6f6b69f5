/*
 * Decides whether a query's result columns get compressed, and compresses them. compress walks the
 * columns and their types side by side and wraps each text, boolean, date, time or timestamp
 * column with DictionaryColumnar.create; every other column passes through as the same instance.
 * The typed helpers wrap one column whose class already fixes the choice.
 */
package com.solberix.api.data.compress;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.constant.Type;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DictionaryColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;

/**
 * Compresses result columns whose values repeat (texts, dates, booleans) into dictionary columns.
 * Number columns are kept as they are.
 */
public class CompressUtil {

    private CompressUtil() {
    }

    /**
     * Detail queries (no grouping, no summary) return many rows with repeated values, so their
     * results are compressed.
     */
    public static boolean isUsingCompress(BaseCriteria criteria) {
        // A null criteria gives false instead of reaching needGroup, which would dereference it.
        return criteria != null && !GroupUtils.needGroup(criteria);
    }

    public static BaseColumnar[] compress(BaseColumnar[] columnars, Type[] types) {
        if (columnars == null) {
            return null;
        }
        // A new array is returned, so the caller's array is left unchanged; entries that are not
        // compressed are the same column objects.
        BaseColumnar[] result = new BaseColumnar[columnars.length];
        for (int i = 0; i < columnars.length; i++) {
            // A missing type counts as null, which isRepeating rejects: three columns with types
            // {String} compress only column 0, and a null types array compresses nothing.
            Type type = types != null && i < types.length ? types[i] : null;
            result[i] = isRepeating(type) ? DictionaryColumnar.create(columnars[i]) : columnars[i];
        }
        return result;
    }

    private static boolean isRepeating(Type type) {
        return type == Type.String || type == Type.Bool || type == Type.Date || type == Type.Time || type == Type.Timestamp;
    }

    public static BaseColumnar compressString(StringColumnar columnar) {
        return DictionaryColumnar.create(columnar);
    }

    public static BaseColumnar compressBoolean(BooleanColumnar columnar) {
        return DictionaryColumnar.create(columnar);
    }

    public static BaseColumnar compressDate(DateColumnar columnar) {
        return DictionaryColumnar.create(columnar);
    }

    public static BaseColumnar compressTime(TimeColumnar columnar) {
        return DictionaryColumnar.create(columnar);
    }

    /**
     * An overload of compressTime, chosen when the argument is a TimestampColumnar.
     */
    public static BaseColumnar compressTime(TimestampColumnar columnar) {
        return DictionaryColumnar.create(columnar);
    }
}
