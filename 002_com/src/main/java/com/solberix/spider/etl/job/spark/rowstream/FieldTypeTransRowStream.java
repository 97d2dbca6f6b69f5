/*
 * Converts the values of chosen columns of a wrapped row stream to new types, as a TransTypeMeta
 * describes, keeping column names and positions. The column metadata is built once from the source
 * names and the meta's result types. Each getRow call then converts column i only when the meta
 * marks it as converted and copies the other columns unchanged.
 */
package com.solberix.spider.etl.job.spark.rowstream;

import com.solberix.constant.Type;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.spider.db.column.SimpleColumnInfo;
import com.solberix.spider.etl.common.RowStream;
import com.solberix.spider.etl.job.spark.helper.TypeTransHelper;
import com.solberix.spider.etl.meta.TransTypeMeta;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FieldTypeTransRowStream implements RowStream {
    private RowStream rowStream;
    private List<ColumnInfo> columnInfos;
    private TransTypeMeta transTypeMeta;
    private int columnSize;

    public FieldTypeTransRowStream(RowStream rowStream, TransTypeMeta transTypeMeta) {
        this.rowStream = rowStream;
        init(transTypeMeta);
    }

    private void init(TransTypeMeta transTypeMeta) {
        // The width is fixed from the source column list at construction, and every row is read by
        // position up to this count.
        this.columnSize = rowStream.getColumnList().size();
        this.transTypeMeta = transTypeMeta;
        this.columnInfos = new ArrayList<>();
        for (int i = 0; i < columnSize; i++) {
            String name = rowStream.getColumn(i).getName();
            // The declared type comes from the meta for every column, whether it is converted or
            // not.
            Type type = transTypeMeta.getResultType(i);
            ColumnInfo columnInfo = new SimpleColumnInfo.Builder().setName(name).setType(type).build();
            columnInfos.add(columnInfo);
        }
    }

    @Override
    public Object[] getRow() {
        try {
            Object[] row = rowStream.getRow();
            // A null source row is returned as null, without building a new row.
            if (row == null) {
                return null;
            }
            Object[] newRow = new Object[columnSize];
            for (int i = 0; i < columnSize; i++) {
                if (transTypeMeta.isTypeTransed(i)) {
                    // The conversion is given both the original and the result type taken from the
                    // meta for this position.
                    newRow[i] = TypeTransHelper.typeTrans(row[i], transTypeMeta.getOriginType(i), transTypeMeta.getResultType(i));
                } else {
                    newRow[i] = row[i];
                }
            }
            return newRow;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return columnInfos;
    }

    @Override
    public void close() throws IOException {
        rowStream.close();
    }
}
