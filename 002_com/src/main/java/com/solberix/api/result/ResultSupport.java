/*
 * Copies JDBC result set rows into typed columnar buffers. Both public entry points call read.
 * read builds one columnar per type with create, then, for each fetched row, calls add once per
 * column. add casts each columnar to the class create chose for that type, so the two switches
 * must list the same cases. A checked SQLException is rethrown as SqlEngineException, and rows
 * come back inside the private ColumnarResult.
 */
package com.solberix.api.result;

import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.SqlEngineException;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.ObjectColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Reads result set rows into columns of the given types (column i of the result set into types[i]).
 * A null number is stored as the type's null marker ({@link Constants.Null}).
 */
public class ResultSupport {

    /**
     * Only static helpers; no instances.
     */
    private ResultSupport() {
    }

    /**
     * Every row left in the result set. A failed read is thrown as SqlEngineException.
     */
    public static Result toColumnarResult(ResultSet resultSet, Type[] types) {
        try {
            // A maxRow of -1 turns the row cap off, so read drains the result set and never
            // reports a limit.
            return read(resultSet, -1, types);
        } catch (SQLException e) {
            throw new SqlEngineException(e.getMessage(), e);
        }
    }

    /**
     * At most maxRow more rows; null when there is none left. A failed read is thrown as
     * SqlEngineException.
     */
    public static Result toColumnarResult(ResultSet resultSet, int maxRow, Type[] types) {
        try {
            Result result = read(resultSet, maxRow, types);
            // Returning null on an empty batch lets a caller keep calling with the same open
            // result set until null marks the end.
            return result.getRowCount() == 0 ? null : result;
        } catch (SQLException e) {
            throw new SqlEngineException(e.getMessage(), e);
        }
    }

    /**
     * Reads forward from the cursor's current position, so rows consumed by an earlier call are
     * not read again.
     */
    private static Result read(ResultSet resultSet, int maxRow, Type[] types) throws SQLException {
        BaseColumnar[] columns = new BaseColumnar[types.length];
        for (int i = 0; i < types.length; i++) {
            columns[i] = create(types[i]);
        }
        int rows = 0;
        // The cap is checked before next(), so hitting maxRow never advances the cursor past a row
        // that is not stored; maxRow 0 reads nothing.
        while ((maxRow < 0 || rows < maxRow) && resultSet.next()) {
            for (int i = 0; i < types.length; i++) {
                // JDBC columns are 1-based, so type i is read from column i + 1.
                add(columns[i], types[i], resultSet, i + 1);
            }
            rows++;
        }
        // With maxRow 100 and exactly 100 rows stored, the flag is true even if the set held only
        // 100 rows; with maxRow -1 it is always false.
        return new ColumnarResult(columns, types, rows, maxRow >= 0 && rows == maxRow);
    }

    /**
     * Any type without its own case gets an ObjectColumnar, which matches the default branch of
     * add.
     */
    private static BaseColumnar create(Type type) {
        switch (type) {
            case Bool:
                return BooleanColumnar.create();
            case Int:
                return IntColumnar.create();
            case Long:
                return LongColumnar.create();
            case Float:
                return FloatColumnar.create();
            case Double:
                return DoubleColumnar.create();
            case String:
                return StringColumnar.create();
            case Date:
                return DateColumnar.create();
            case Time:
                return TimeColumnar.create();
            case Timestamp:
                return TimestampColumnar.create();
            default:
                return ObjectColumnar.create();
        }
    }

    private static void add(BaseColumnar column, Type type, ResultSet rs, int index) throws SQLException {
        switch (type) {
            case Bool: {
                boolean value = rs.getBoolean(index);
                ((BooleanColumnar) column).addBool(value);
                break;
            }
            case Int: {
                // getInt returns 0 for SQL NULL, so wasNull, asked right after the read, tells a
                // real 0 from a missing value.
                int value = rs.getInt(index);
                ((IntColumnar) column).addInt(rs.wasNull() ? Constants.Null.INT : value);
                break;
            }
            case Long: {
                long value = rs.getLong(index);
                ((LongColumnar) column).addLong(rs.wasNull() ? Constants.Null.LONG : value);
                break;
            }
            case Float: {
                float value = rs.getFloat(index);
                ((FloatColumnar) column).addFloat(rs.wasNull() ? Constants.Null.FLOAT : value);
                break;
            }
            case Double: {
                double value = rs.getDouble(index);
                ((DoubleColumnar) column).addDouble(rs.wasNull() ? Constants.Null.DOUBLE : value);
                break;
            }
            // Object-valued reads are stored as returned, so SQL NULL stays null here with no
            // marker.
            case String:
                ((StringColumnar) column).addString(rs.getString(index));
                break;
            case Date:
                ((DateColumnar) column).addDate(rs.getDate(index));
                break;
            case Time:
                ((TimeColumnar) column).addTime(rs.getTime(index));
                break;
            case Timestamp:
                ((TimestampColumnar) column).addTimestamp(rs.getTimestamp(index));
                break;
            default:
                ((ObjectColumnar) column).addObject(rs.getObject(index));
        }
    }

    /**
     * Immutable apart from releaseMem; the arrays are handed out as they are, not copied.
     */
    private static class ColumnarResult implements Result {

        /**
         * Not final because releaseMem replaces it.
         */
        private BaseColumnar[] columns;
        private final Type[] types;
        private final int rowCount;
        private final boolean limited;

        ColumnarResult(BaseColumnar[] columns, Type[] types, int rowCount, boolean limited) {
            this.columns = columns;
            this.types = types;
            this.rowCount = rowCount;
            this.limited = limited;
        }

        @Override
        public int getRowCount() {
            return rowCount;
        }

        @Override
        public Type[] getValueTypes() {
            return types;
        }

        @Override
        public BaseColumnar[] getColumnarData() {
            return columns;
        }

        @Override
        public boolean isLimitedByMaxRow() {
            return limited;
        }

        @Override
        public void releaseMem() {
            // Drops the references to the column data; getRowCount and getValueTypes still report
            // the old values afterwards.
            columns = new BaseColumnar[0];
        }
    }
}
