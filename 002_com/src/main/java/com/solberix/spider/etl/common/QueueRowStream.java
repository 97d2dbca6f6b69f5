/*
 * Row stream that drains a queue: each getRow removes and returns the head, giving null once the
 * queue is empty, so each row can be read only once. Closing does nothing.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.column.ColumnInfo;

import java.io.IOException;
import java.util.List;
import java.util.Queue;

public class QueueRowStream implements RowStream {
    private Queue<Object[]> rows;

    private List<ColumnInfo> columnInfos;

    public QueueRowStream(List<ColumnInfo> columnInfos, Queue<Object[]> rows) {
        this.columnInfos = columnInfos;
        this.rows = rows;
    }

    @Override
    public Object[] getRow() {
        return rows.poll();
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return columnInfos;
    }

    @Override
    public void close() throws IOException {

    }
}
