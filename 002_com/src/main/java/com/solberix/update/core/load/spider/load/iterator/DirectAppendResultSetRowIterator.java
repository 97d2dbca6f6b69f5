/*
 * Reads one result-set row into an Object array of target types, one cell per requested output
 * column. columnIndex maps an output position to a source column, and appendTypes, which is
 * indexed by source column, gives the JDBC getter to use. Each put method reads the raw value,
 * converts it through transDataIterator when the source type differs from the target, and then
 * swaps in a Constants.Null sentinel if the driver reported SQL NULL. The converter decides
 * whether a bad value throws or becomes null.
 */
package com.solberix.update.core.load.spider.load.iterator;

import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.IncorrectTypeException;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.impl.datamodel.AbstractDirectResultSetRowIterator;
import com.solberix.spider.common.api.structure.fieldinfo.Field;
import com.solberix.utils.StringUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class DirectAppendResultSetRowIterator extends AbstractDirectResultSetRowIterator {

    /**
     * Built from the keys of fieldMap in the map's own iteration order. For keys {3, 5}, output
     * position 1 reads source column 5.
     */
    private final int[] columnIndex;
    /**
     * Indexed by source column, not by output position, so it must be at least as long as the
     * largest fieldMap key plus one.
     */
    private final Type[] appendTypes;
    private final TransDataIterator transDataIterator;

    public DirectAppendResultSetRowIterator(AbstractSqlEntity entity, Map<Integer, Field> fieldMap, Type[] appendTypes, Type[] types) {
        this(entity, fieldMap, appendTypes, types, TransDataIteratorFactory.normal());
    }

    /**
     * rs is not assigned here, so it has to be in place on the inherited field before any put
     * method runs.
     */
    public DirectAppendResultSetRowIterator(AbstractSqlEntity entity, Map<Integer, Field> fieldMap, Type[] appendTypes, Type[] types, TransDataIterator transDataIterator) {
        super(entity);
        this.types = types;
        this.appendTypes = appendTypes;
        this.columnIndex = fieldMap.keySet().stream().mapToInt(x -> x).toArray();
        this.transDataIterator = transDataIterator;
    }

    /**
     * Same as the four-argument constructor but binds the result set directly. It always uses the
     * normal converter, so conversion errors propagate.
     */
    public DirectAppendResultSetRowIterator(AbstractSqlEntity entity, ResultSet resultSet, Map<Integer, Field> fieldMap, Type[] appendTypes, Type[] types) {
        super(entity);
        this.rs = resultSet;
        this.types = types;
        this.appendTypes = appendTypes;
        this.columnIndex = fieldMap.keySet().stream().mapToInt(x -> x).toArray();
        this.transDataIterator = TransDataIteratorFactory.normal();
    }

    /**
     * JDBC columns are 1-based, so source column 5 is read with rs.getX(6). Any appendType outside
     * the nine handled cases throws IncorrectTypeException, so the put methods cannot support more
     * source types than this switch does.
     */
    private Object getObject(int actualCol) throws SQLException {
        Type appendType = appendTypes[actualCol];
        switch (appendType) {
            case Bool:
                return rs.getBoolean(actualCol + 1);
            case Int:
                return rs.getInt(actualCol + 1);
            case Float:
                return rs.getFloat(actualCol + 1);
            case Long:
                return rs.getLong(actualCol + 1);
            case Double:
                return rs.getDouble(actualCol + 1);
            case String:
                return rs.getString(actualCol + 1);
            case Date:
                return rs.getDate(actualCol + 1);
            case Time:
                return rs.getTime(actualCol + 1);
            case Timestamp:
                return rs.getTimestamp(actualCol + 1);
            default:
                throw new IncorrectTypeException(appendType.toString());
        }
    }

    /**
     * There is no conversion step here, so the Bool getter alone decides the value. SQL NULL
     * becomes false rather than a sentinel.
     */
    protected void putBool(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        if (rs.wasNull()) {
            values[col] = false;
        }
    }

    /**
     * The null check has to come after parseType, because wasNull reports on the last rs getter
     * call and the sentinel must overwrite whatever the converter returned. For example, a Long
     * source column is read with getLong, converted to the Int target, and then replaced by
     * Constants.Null.INT if the cell was NULL.
     */
    protected void putInt(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Int) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Int);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.INT;
        }
    }

    protected void putFloat(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Float) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Float);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.FLOAT;
        }
    }

    protected void putLong(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Long) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Long);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.LONG;
        }
    }

    protected void putDouble(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Double) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Double);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.DOUBLE;
        }
    }

    /**
     * The (String) cast assumes the converter returns a String or null. With the silence
     * converter, a failed conversion yields null, which then passes the empty check.
     */
    protected void putString(Object[] values, int col) throws SQLException {
        values[col] = this.getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.String) {
            values[col] = this.transDataIterator.parseType(values[col], type, Type.String);
        }
        // An empty string is stored as null, but a real SQL NULL is then turned into
        // Constants.Null.STRING, so the two cases end up different.
        values[col] = StringUtils.isEmpty((String) values[col]) ? null : values[col];
        if (rs.wasNull()) {
            values[col] = Constants.Null.STRING;
        }
    }

    /**
     * Date, Time and Timestamp follow the same read, convert, then NULL-sentinel order as the
     * numeric methods above.
     */
    protected void putDate(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Date) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Date);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.DATE;
        }
    }

    protected void putTime(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Time) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Time);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.TIME;
        }
    }

    protected void putTimestamp(Object[] values, int col) throws SQLException {
        values[col] = getObject(columnIndex[col]);
        Type type = appendTypes[columnIndex[col]];
        if (type != Type.Timestamp) {
            values[col] = transDataIterator.parseType(values[col], type, Type.Timestamp);
        }
        if (rs.wasNull()) {
            values[col] = Constants.Null.TIMESTAMP;
        }
    }
}
