/*
 * Builds the projected columns of a query over another frame, using one ColumnFunction per output
 * column. A column whose function carries a FunctionCast is computed by applying that cast to a
 * columnar view of the source column. Any other column is read from its mapped source column of
 * the delegate. The columnar views are created lazily on first use and cached per output column,
 * so repeated reads reuse them. Row count follows the delegate, column count follows the function
 * array, and the given schema describes the output.
 */
package com.solberix.spider.impl.fast.datamodel;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.data.columnar.Columnar;
import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.db.table.function.FunctionCast;
import com.solberix.spider.impl.fast.info.group.ColumnFunction;
import com.solberix.spider.model.DataModelColumnar;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.data.NullUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

public class SelectDataFrame extends AbstractDataFrame {
    private DataFrame delegate;
    /**
     * Cache of source-column views indexed by output column; a slot stays null until
     * getOrCreateColumnar fills it, and slots for columns without a cast are never filled.
     */
    private Columnar[] columnars;
    /**
     * One entry per output column; each entry names its source column and may carry a cast.
     */
    private ColumnFunction[] columnFunctions;
    private Schema schema;

    private SelectDataFrame(DataFrame dataFrame, ColumnFunction[] columnFunctions, Schema schema) {
        delegate = dataFrame;
        this.columnFunctions = columnFunctions;
        this.schema = schema;
        // Sized to match the functions, so output column i always has cache slot i.
        this.columnars = new Columnar[columnFunctions.length];
        this.columnSize = columnFunctions.length;
        this.rowSize = delegate.getRowSize();
        calMemUnit();
    }

    @Override
    public DataFrame getDataFrame() {
        return this;
    }

    @Override
    public Schema getSchema() {
        return schema;
    }

    @Override
    public int compareValue(int column, int row1, int row2) {
        // Cast columns compare the cast results rather than the raw source values, so the ordering
        // follows the converted values.
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            Object value1 = functionCast.getObject(getOrCreateColumnar(column), row1);
            Object value2 = functionCast.getObject(getOrCreateColumnar(column), row2);
            return CompareUtils.compare(value1, value2);
        } else {
            // Uncast columns delegate using the source column index, and rows are passed through
            // without remapping.
            return delegate.compareValue(realColumn(column), row1, row2);
        }
    }

    @Override
    public boolean getBoolean(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            // Hands the cached view and the row to the cast, which produces the boolean; the other
            // typed reads follow the same pattern.
            return functionCast.getBool(getOrCreateColumnar(column), row);
        } else {
            return delegate.getBoolean(row, realColumn(column));
        }
    }

    @Override
    public int getInt(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getInt(getOrCreateColumnar(column), row);
        } else {
            return delegate.getInt(row, realColumn(column));
        }
    }

    @Override
    public long getLong(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getLong(getOrCreateColumnar(column), row);
        } else {
            return delegate.getLong(row, realColumn(column));
        }
    }

    @Override
    public float getFloat(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getFloat(getOrCreateColumnar(column), row);
        } else {
            return delegate.getFloat(row, realColumn(column));
        }
    }

    @Override
    public double getDouble(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getDouble(getOrCreateColumnar(column), row);
        } else {
            return delegate.getDouble(row, realColumn(column));
        }
    }

    @Override
    public String getString(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getString(getOrCreateColumnar(column), row);
        } else {
            return delegate.getString(row, realColumn(column));
        }
    }

    @Override
    public Date getDate(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getDate(getOrCreateColumnar(column), row);
        } else {
            return delegate.getDate(row, realColumn(column));
        }
    }

    @Override
    public Time getTime(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getTime(getOrCreateColumnar(column), row);
        } else {
            return delegate.getTime(row, realColumn(column));
        }
    }

    @Override
    public Timestamp getTimestamp(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getTimestamp(getOrCreateColumnar(column), row);
        } else {
            return delegate.getTimestamp(row, realColumn(column));
        }
    }

    @Override
    public Object getObject(int row, int column) {
        if (isTimeGroupColumn(column)) {
            FunctionCast functionCast = columnFunctions[column].getFunctionCast();
            return functionCast.getObject(getOrCreateColumnar(column), row);
        } else {
            return delegate.getObject(row, realColumn(column));
        }
    }

    private boolean isTimeGroupColumn(int column) {
        // A column takes the cast path whenever its function has a non-null cast, and this is
        // checked on every read.
        return !NullUtils.isNull(columnFunctions[column].getFunctionCast());
    }

    private int realColumn(int column) {
        // Maps an output column to a delegate column; used both for direct reads and to choose the
        // source column for a cast.
        return columnFunctions[column].getRealColumn();
    }

    private Columnar getOrCreateColumnar(int column) {
        // On first use for this output column, wraps the delegate's source column in a
        // DataModelColumnar typed from the delegate schema's projection at that index.
        if (NullUtils.isNull(columnars[column])) {
            int realColumn = realColumn(column);
            // This local schema is the delegate's source schema, and it shadows the field that
            // holds the output schema.
            Schema schema = delegate.getSchema();
            DataModelColumnar columnar = new DataModelColumnar(delegate,
                    schema.getAllProjections().get(realColumn).getType(),
                    realColumn);
            // Stored so that later reads of this column reuse the same view.
            columnars[column] = columnar;
        }
        return columnars[column];
    }

    /**
     * Static factory, because the constructor is private.
     */
    public static SelectDataFrame create(DataFrame dataFrame, ColumnFunction[] columnFunctions, Schema schema) {
        return new SelectDataFrame(dataFrame, columnFunctions, schema);
    }

    @Override
    protected void calMemUnit() {
        // Counts the delegate only; the lazily built columnar views are not in the estimate, which
        // is fixed at construction before any view exists.
        memEstimate = SizeOfEstimator.sizeOf(delegate).value();
    }
}
