/*
 * Reads a streamed table data source row by row and converts each row to typed values. open,
 * hasNext and close pass through to the stream and log failures. A failed open is only logged, and
 * a failed hasNext ends iteration by returning false. next converts each source column with
 * TableDataDataHelper using the type at the same index. cancel does nothing.
 */
package com.solberix.spider.common.impl.datasource.server.model;

import com.solberix.api.datamodel.TypedRowIterator;
import com.solberix.constant.Type;
import com.solberix.exception.IncorrectTypeException;
import com.fr.general.data.TableDataException;
import com.fr.log.FineLoggerFactory;

public class TableDataStreamDataRowIterator implements TypedRowIterator {

    private String name;
    private AbstractStreamDataModel embDataModel;
    /**
     * Indexed by source column, and must cover every column the stream reports.
     */
    private Type[] types;

    TableDataStreamDataRowIterator(String name, AbstractStreamDataModel embDataModel, Type[] types) {
        this.name = name;
        this.embDataModel = embDataModel;
        this.types = types;
    }

    @Override
    public void open() {
        try {
            embDataModel.open();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "tabledata row iterator open failed: {}", name);
        }
    }

    @Override
    public boolean hasNext() {
        try {
            return embDataModel.hasNext();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "tabledata row iterator hasNext failed: {}", name);
        }
        return false;
    }

    @Override
    public Object[] next() {
        try {
            // The result width comes from the stream's column count, not from the raw row's
            // length, so a short row is padded.
            int columnSize = embDataModel.getColumnCount();
            Object[] values = embDataModel.next();
            Object[] result = new Object[columnSize];
            for (int col = 0; col < columnSize; col++) {
                // Example: types [Int, String] and raw row [2.5, null] give [2,
                // Constants.Null.STRING].
                switch (types[col]) {
                    case Bool:
                        result[col] = TableDataDataHelper.getBooleam(getObject(values, col));
                        break;
                    case Int:
                        result[col] = TableDataDataHelper.getInt(getObject(values, col));
                        break;
                    case Float:
                        result[col] = TableDataDataHelper.getFloat(getObject(values, col));
                        break;
                    case Long:
                        result[col] = TableDataDataHelper.getLong(getObject(values, col));
                        break;
                    case Double:
                        result[col] = TableDataDataHelper.getDouble(getObject(values, col));
                        break;
                    case String:
                        result[col] = TableDataDataHelper.getString(getObject(values, col));
                        break;
                    case Date:
                        result[col] = TableDataDataHelper.getDate(getObject(values, col));
                        break;
                    case Time:
                        result[col] = TableDataDataHelper.getTime(getObject(values, col));
                        break;
                    case Timestamp:
                        result[col] = TableDataDataHelper.getTimestamp(getObject(values, col));
                        break;
                    // Any type outside the nine handled ones stops the row here.
                    default:
                        throw new IncorrectTypeException(types[col].toString());
                }
            }
            return result;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, "tabledata row iterator next failed: {}", name);
        }
        return new Object[0];
    }

    /**
     * Returns null for indices past the raw row's end. The helpers turn that null into the type's
     * sentinel, or into false for Bool.
     */
    private Object getObject(Object[] values, int col) {
        if (values.length > col) {
            return values[col];
        }
        return null;
    }

    @Override
    public void close() {
        try {
            embDataModel.close();
        } catch (TableDataException e) {
            FineLoggerFactory.getLogger().error(e, "tabledata row iterator close failed: {}", name);
        }
    }

    /**
     * The stream is not interrupted here; only close releases it.
     */
    @Override
    public void cancel() {
    }

    public Type[] getTypes() {
        return types;
    }

}
