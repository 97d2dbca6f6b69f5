/*
 * Exposes metric records as stream table data. Each entry of columns holds an output column name,
 * a TYPE_ code and optionally a source column name; dataColumns lists the columns requested from
 * MetricRegistry, and columnIndex maps each output column to its 1-based position in the returned
 * ResultSet. The stream model reads rows lazily from one ResultSet up to the calculator's
 * ROW_COUNT, while the random-access methods load and cache every row through getAllData.
 */
package com.fr.log;

import com.fr.data.core.db.DBUtils;
import com.fr.engine.model.tabledata.AbstractStreamDataModel;
import com.fr.engine.model.tabledata.AbstractStreamTableData;
import com.fr.intelli.record.MetricException;
import com.fr.intelli.record.MetricRegistry;
import com.fr.script.Calculator;
import com.fr.stable.query.condition.QueryCondition;
import com.fr.stable.query.data.DataColumn;
import com.fr.stable.query.data.column.Column;
import com.fr.stable.query.data.column.PlainColumn;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.IntStream;

public abstract class AbstractLog extends AbstractStreamTableData {
    /**
     * Type codes stored as the second element of each columns entry and switched on in
     * getResultSetValue.
     */
    protected static final int TYPE_STRING = 0;
    protected static final int TYPE_DATE = 1;
    protected static final int TYPE_LONG = 2;
    protected static final int TYPE_INT = 3;

    private static final long serialVersionUID = -2446416446826930611L;

    private final Object[][] columns;
    private final List<DataColumn> dataColumns;
    /**
     * Per output column, the 1-based ResultSet index from getColumnIndex(String), or 0 when the
     * name is not among dataColumns.
     */
    private final int[] columnIndex;
    private final Class<?> clazz;
    private final QueryCondition queryCondition;

    /**
     * Filled once by getAllData and kept for the object's lifetime; later calls never query again.
     */
    @Deprecated
    private List<Object[]> cacheData = null;

    /**
     * Order matters: columns must be set before createDataColumns and getColumnIndex read it, and
     * dataColumns must be set before getColumnIndex searches it. Passing null dataColumns requests
     * one column per output name, in order.
     */
    AbstractLog(Object[][] columns, List<DataColumn> dataColumns, Class<?> clazz, QueryCondition queryCondition) {
        this.columns = columns;
        this.clazz = clazz;
        this.queryCondition = queryCondition;
        this.dataColumns = null == dataColumns ? createDataColumns() : dataColumns;
        this.columnIndex = getColumnIndex();
    }

    protected static DataColumn createDataColumn(String columnName) {
        return new DataColumn(Column.newColumn(PlainColumn.KEY, new PlainColumn(columnName)));
    }

    private ResultSet getResultSet() throws MetricException {
        // Each call runs a new query with the stored class, condition and columns, and the caller
        // is responsible for closing the returned ResultSet.
        return MetricRegistry.getMetric().findWithMetaData(clazz, queryCondition, dataColumns);
    }

    protected List<DataColumn> createDataColumns() {
        List<DataColumn> dataColumns = new ArrayList<>();
        for (int i = 0; i < getColumnSize(); i++) {
            dataColumns.add(createDataColumn(getColumnName(i)));
        }
        return Collections.unmodifiableList(dataColumns);
    }

    private int[] getColumnIndex() {
        int[] index = new int[getColumnSize()];
        for (int i = 0; i < getColumnSize(); i++) {
            Object[] column = columns[i];
            // A three-element entry names its source column in the third slot; shorter entries are
            // looked up by their output name.
            index[i] = column.length < 3 ? getColumnIndex((String)column[0]) : getColumnIndex((String)column[2]);
        }
        return index;
    }

    /**
     * Default row reading goes through columnIndex, so output column i holds the source column
     * mapped to it; subclasses may override this to read fixed positions.
     */
    protected Object[] getRow(ResultSet resultSet) throws SQLException {
        Object[] objects = new Object[getColumnSize()];
        for (int i = 0; i < getColumnSize(); i++) {
            objects[i] = getResultSetValue(resultSet, i);
        }
        return objects;
    }

    /**
     * Reads one value by TYPE_ code; TYPE_DATE turns the java.sql.Date into a java.util.Date, and
     * an unknown code gives null. getInt and getLong return 0 for SQL NULL, as JDBC defines.
     */
    protected Object getResultSetValue(ResultSet resultSet, int type, int index) throws SQLException {
        switch (type) {
            case TYPE_INT:
                return resultSet.getInt(index);
            case TYPE_DATE:
                Date date = resultSet.getDate(index);
                return new java.util.Date(date.getTime());
            case TYPE_LONG:
                return resultSet.getLong(index);
            case TYPE_STRING:
                return resultSet.getString(index);
            default:
                return null;
        }
    }

    private Object getResultSetValue(ResultSet resultSet, int i) throws SQLException {
        // columns[i][1] must be an Integer TYPE_ code, or the cast throws.
        int type = (Integer)columns[i][1];
        int index = columnIndex[i];
        if (index > -1) {
            return getResultSetValue(resultSet, type, index);
        }
        return null;
    }

    // 1-based result set index of the named column, 0 if absent
    private int getColumnIndex(String name) {
        return IntStream.range(0, dataColumns.size()).boxed().filter(i -> dataColumns.get(i).getName().equals(name)).findAny().orElse(-1) + 1;
    }

    private String getColumnName(int i) {
        return (String)columns[i][0];
    }

    int getColumnSize() {
        return columns.length;
    }

    @Deprecated
    private List<Object[]> getAllData() {
        if (null == cacheData) {
            FineLoggerFactory.getLogger().warn("{} getting all data, this action may cause server out of memory!", getClass().getSimpleName());
            cacheData = new ArrayList<>();

            ResultSet resultSet = null;
            try {
                resultSet = getResultSet();
                if (null != resultSet) {
                    while (resultSet.next()) {
                        cacheData.add(getRow(resultSet));
                    }
                }
            } catch (Exception e) {
                FineLoggerFactory.getLogger().error(e.getMessage(), e);
            } finally {
                DBUtils.close(resultSet);
            }
        }
        return cacheData;
    }

    @Override
    protected AbstractStreamDataModel createStreamDataModel(Calculator calculator) {
        // ROW_COUNT may be absent, in which case the stream has no row limit.
        Integer rowCount = (Integer)calculator.getAttribute(ROW_COUNT);
        return new AbstractStreamDataModel() {
            private final int columnSize = getColumnSize();
            private final int rowLimit = null == rowCount ? Integer.MAX_VALUE : rowCount;

            private ResultSet resultSet = null;
            private int currentRow = -1;

            @Override
            protected void openActual() throws Exception {
                // Resetting the counter lets a reopened model count its row limit again from the
                // start.
                currentRow = -1;
                resultSet = getResultSet();
            }

            @Override
            protected void closeActual() throws Exception {
                resultSet.close();
            }

            @Override
            protected Object[] actualNext() throws Exception {
                currentRow++;
                return getRow(resultSet);
            }

            @Override
            protected boolean hasActualNext() throws Exception {
                // The limit is checked before next so the cursor never moves past it: with
                // rowLimit 3, currentRow -1, 0 and 1 pass and yield three rows, then 2 < 2 fails.
                return currentRow < rowLimit - 1 && resultSet.next();
            }

            @Override
            public int getColumnCount() {
                return columnSize;
            }

            @Override
            public String getColumnName(int i) {
                return AbstractLog.this.getColumnName(i);
            }

            @Override
            public int getRowCount() {
                // Row count and random access use getAllData, a separate full query cached on the
                // outer object, not the streaming ResultSet.
                return getAllData().size();
            }

            @Override
            public Object getValueAt(int row, int col) {
                List<Object[]> allData = getAllData();
                // An out-of-range row or column yields null rather than an exception.
                if (allData.size() > row) {
                    Object[] objects = allData.get(row);
                    if (objects.length > col) {
                        return objects[col];
                    }
                }
                return null;
            }

            @Override
            public boolean hasRow(int row) {
                return getAllData().size() > row;
            }
        };
    }
}
