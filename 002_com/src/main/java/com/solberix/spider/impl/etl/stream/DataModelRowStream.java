/*
 * Adapts a StreamDataModel cursor into a schema-backed row stream. The schema is built from
 * parallel arrays of column names and types. Each getRow call advances the delegate once and
 * copies every column of the current position into a new array. It returns null once the delegate
 * is exhausted, and close is forwarded to the delegate.
 */
package com.solberix.spider.impl.etl.stream;

import com.solberix.api.datamodel.StreamDataModel;
import com.solberix.constant.Type;
import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.etl.common.AbstractSchemaRowStream;

import java.io.IOException;
import java.util.stream.IntStream;

public class DataModelRowStream extends AbstractSchemaRowStream {

    /**
     * Passed as the row argument of getObject. Rows are chosen by advancing the delegate with
     * next(), not by this index.
     */
    private static final int USELESS_ROW_INDEX = -1;
    private StreamDataModel delegate;

    public DataModelRowStream(StreamDataModel delegate, String[] columnNames, Type[] columnTypes) {
        super(analyzeSchema(columnNames, columnTypes));
        this.delegate = delegate;
    }

    /**
     * Column i pairs columnNames[i] with columnTypes[i], so columnTypes must be at least as long
     * as columnNames or the lookup throws.
     */
    private static FieldsSchema analyzeSchema(String[] columnNames, Type[] columnTypes) {
        ColumnInfo[] columns = IntStream.range(0, columnNames.length)
                .mapToObj(i -> Builders.column().setName(columnNames[i]).setType(columnTypes[i]).build())
                .toArray(ColumnInfo[]::new);
        return new FieldsSchema(columns);
    }

    @Override
    public Object[] getRow() {
        // The null return signals end of stream; the delegate is moved forward only here.
        if (delegate.next()) {
            return getRowValue();
        }
        return null;
    }

    @Override
    public void close() throws IOException {
        delegate.close();
    }

    /**
     * Array length and loop bound both come from getColumnSize(), so the copied row matches the
     * schema's width.
     */
    private Object[] getRowValue() {
        Object[] rows = new Object[getColumnSize()];
        for (int i = 0; i < getColumnSize(); i++) {
            rows[i] = delegate.getObject(USELESS_ROW_INDEX, i);
        }
        return rows;
    }
}
