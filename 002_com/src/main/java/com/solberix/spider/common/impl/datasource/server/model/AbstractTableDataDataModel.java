/*
 * Adapts a source of raw cell values to typed DataModel getters. Subclasses supply getOriginValue.
 * Each typed getter reads the raw value and converts it through TableDataDataHelper. If the read
 * or the cast fails, the getter logs the error and returns the matching Constants.Null sentinel
 * instead of throwing. getObject chooses its path from the column's declared type in valueTypes,
 * while compareValue compares raw values with no conversion.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.api.datamodel.type.DataModelObjectGetter;
import com.solberix.api.datamodel.type.DataModelTypeVisitor;
import com.solberix.api.model.DataModel;
import com.solberix.constant.Constants;
import com.solberix.constant.Type;
import com.solberix.exception.RuntimeEngineException;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public abstract class AbstractTableDataDataModel implements DataModel {
    /**
     * Column types indexed by this model's own column number. An entry can be null for a source
     * column that no field maps to, and getObject checks for that before use.
     */
    protected Type[] valueTypes;

    /**
     * Package-private, so only subclasses in this package build it. The array is stored as given,
     * not copied.
     */
    AbstractTableDataDataModel(Type[] valueTypes) {
        this.valueTypes = valueTypes;
    }

    /**
     * Compares two rows of one column by their raw values, so no sentinel or type conversion is
     * involved. A TableDataException becomes a RuntimeEngineException that carries only the
     * message, not the cause.
     */
    @Override
    public int compareValue(int column, int row1, int row2) {
        try {
            return CompareUtils.compare(getOriginValue(column, row1), getOriginValue(column, row2));
        } catch (TableDataException e) {
            throw new RuntimeEngineException("tableDataDataModel compareValue error:" + e.getMessage());
        }
    }

    /**
     * The public getters take (row, column) while getOriginValue takes (column, row), so the
     * arguments are swapped on the way in. A null raw value gives false. A non-Boolean value
     * raises ClassCastException in the helper, which is logged here so the caller still gets
     * false.
     */
    @Override
    public boolean getBoolean(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getBooleam(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get boolean value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return false;
    }

    /**
     * Any Number is narrowed with intValue, so 3.9 gives 3 and a long beyond int range wraps. Null
     * or a failed read gives Constants.Null.INT.
     */
    @Override
    public int getInt(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getInt(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get int value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.INT;
    }

    @Override
    public long getLong(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getLong(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get long value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.LONG;
    }

    @Override
    public float getFloat(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getFloat(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get float value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.FLOAT;
    }

    /**
     * Same pattern as getInt but uses doubleValue, so a Float 1.5f widens exactly to 1.5.
     */
    @Override
    public double getDouble(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getDouble(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get double value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.DOUBLE;
    }

    /**
     * Any non-null value goes through CastUtils.toString. Null or a failed read yields
     * Constants.Null.STRING.
     */
    @Override
    public String getString(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getString(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get string value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.STRING;
    }

    /**
     * The helper converts other java.util.Date values by their millisecond time. For any other
     * type it logs and returns plain null, not Constants.Null.DATE, and that null passes through
     * here unchanged.
     */
    @Override
    public Date getDate(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getDate(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get date value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.DATE;
    }

    /**
     * Only java.sql.Time values are accepted. Other types come back from the helper as plain null.
     */
    @Override
    public Time getTime(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getTime(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get time value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.TIME;
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        try {
            Object valueAt = getOriginValue(column, row);
            return TableDataDataHelper.getTimestamp(valueAt);
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "bi dataModel getValue at row {} column {} error: {}", row, column, e.getMessage());
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error(e, "tableDataDataModel get timestamp value in row {} column {} error: {}", row, column, e.getMessage());
        }
        return Constants.Null.TIMESTAMP;
    }

    /**
     * The column's Type accepts a DataModelTypeVisitor built over this model, and the getter it
     * returns produces the object. The result therefore follows the column's declared type rather
     * than the raw value's class.
     */
    @Override
    public Object getObject(int row, int column) {
        // A null entry means no type was set for this column, for instance a source column outside
        // the offsets given to TableDataOffsetUtils.getOriginTypes. It is logged and the object
        // sentinel is returned rather than dereferenced.
        if (valueTypes[column] == null) {
            FineLoggerFactory.getLogger().error("server table data has wrong column type!");
            return Constants.Null.OBJECT;
        }
        Object object = valueTypes[column].accept(new DataModelTypeVisitor(this)).getObject(row, column);
        // Any value that NullUtils.isValueNull reports as null is normalised to
        // Constants.Null.OBJECT.
        return NullUtils.isValueNull(object) ? Constants.Null.OBJECT : object;
    }

    /**
     * 获得实际值，未格式化过的
     *
     * @param column
     * @param row
     * @return
     * @throws TableDataException
     */
    protected abstract Object getOriginValue(int column, int row) throws TableDataException;
}
