/*
 * Reads rows from a ReadableTable. Columns come from the table info, and the row iterator is
 * obtained in the constructor. getRow advances the iterator and returns the current row's values,
 * or null at the end.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.table.ReadableTable;
import com.solberix.spider.db.table.partition.RowIterator;

import java.io.IOException;

public class SpiderTableRowStream extends AbstractSchemaRowStream {
    private RowIterator rowIterator;

    public SpiderTableRowStream(ReadableTable readableTable) {
        super(new FieldsSchema(readableTable.getTableInfo().getColumnList()));
        this.rowIterator = readableTable.getRowIterator();
    }

    @Override
    public Object[] getRow() {
        Object[] row;
        // This iterator advances with a boolean next() and then exposes the current row through
        // getRow, unlike a hasNext/next iterator.
        if (rowIterator.next()) {
            row = rowIterator.getRow().getValues();
        } else {
            row = null;
        }
        return row;
    }

    @Override
    public void close() throws IOException {
        rowIterator.close();
    }
}
