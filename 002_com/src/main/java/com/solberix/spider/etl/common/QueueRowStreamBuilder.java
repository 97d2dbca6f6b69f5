/*
 * Collects rows in a LinkedList in insertion order and wraps them in a QueueRowStream.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.column.ColumnInfo;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class QueueRowStreamBuilder implements RowStreamBuilder {

    private Queue<Object[]> rows = new LinkedList<>();
    private List<ColumnInfo> columnInfos;

    public QueueRowStreamBuilder() {
    }

    @Override
    public QueueRowStreamBuilder columnInfos(List<ColumnInfo> columnInfos) {
        this.columnInfos = columnInfos;
        return this;
    }

    @Override
    public void addRow(Object[] row) {
        rows.add(row);
    }

    @Override
    public RowStream build() {
        // The same queue is handed over, so rows added after build appear in the stream, and
        // reading the stream empties the builder's queue.
        return new QueueRowStream(columnInfos, rows);
    }
}
