/*
 * Reads up to maxRow rows into plain Object rows, one cell per type, for a preview that needs no
 * columnar storage. Unlike ResultSupport, SQL NULL becomes Java null instead of a marker, and
 * there is no negative value meaning unlimited.
 */
package com.solberix.api.result;

import com.solberix.constant.Type;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The first rows of a result set (a preview), as rows of objects read by the column types.
 */
public class SliceResult {

    private final Object[][] lineData;

    private SliceResult(Object[][] lineData) {
        this.lineData = lineData;
    }

    public static SliceResult create(ResultSet resultSet, int maxRow, Type[] types) throws SQLException {
        List<Object[]> rows = new ArrayList<Object[]>();
        // A maxRow of zero or less reads nothing, and the size check comes before next() so no
        // extra row is consumed.
        while (rows.size() < maxRow && resultSet.next()) {
            Object[] row = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                row[i] = read(resultSet, i + 1, types[i]);
            }
            rows.add(row);
        }
        // An empty result gives a zero-length array, never null.
        return new SliceResult(rows.toArray(new Object[0][]));
    }

    private static Object read(ResultSet rs, int index, Type type) throws SQLException {
        Object value;
        switch (type) {
            case Bool:
                value = rs.getBoolean(index);
                break;
            case Int:
                value = rs.getInt(index);
                break;
            case Long:
                value = rs.getLong(index);
                break;
            case Float:
                value = rs.getFloat(index);
                break;
            case Double:
                value = rs.getDouble(index);
                break;
            case String:
                value = rs.getString(index);
                break;
            case Date:
                value = rs.getDate(index);
                break;
            case Time:
                value = rs.getTime(index);
                break;
            case Timestamp:
                value = rs.getTimestamp(index);
                break;
            default:
                value = rs.getObject(index);
        }
        // wasNull reports on the get call just made, so it must follow it directly; this turns the
        // 0 or false that primitive getters give for NULL into null.
        return rs.wasNull() ? null : value;
    }

    public Object[][] getLineData() {
        return lineData;
    }
}
