/*
 * Reads rows from a SourceEntity. The column list is built eagerly from the entity's fields, but
 * the row iterator is opened only on the first getRow. Column infos keep field order and carry
 * only name and type. close touches the iterator only if reading ever started.
 */
package com.solberix.spider.etl.common;

import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.model.RowIterator;
import com.solberix.spider.db.builder.Builders;
import com.solberix.spider.db.column.ColumnInfo;
import com.solberix.utils.data.NullUtils;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

public class SourceEntityRowStream implements RowStream {
    private SourceEntity sourceEntity;
    private RowIterator rowIterator;
    private ColumnInfo[] columnInfos;

    public SourceEntityRowStream(SourceEntity entity) {
        this.sourceEntity = entity;
        initColumnInfos();
    }

    /**
     * Column i takes the name and type of field i, so column positions match field positions.
     */
    private void initColumnInfos() {
        List<Field> fields = sourceEntity.getFields();
        columnInfos = IntStream.range(0, fields.size())
                .mapToObj(i -> Builders.column()
                        .setName(fields.get(i).getName())
                        .setType(fields.get(i).getType())
                        .build()
                ).toArray(ColumnInfo[]::new);

    }

    @Override
    public Object[] getRow() {
        // the iterator is opened lazily on the first read
        if (NullUtils.isNull(rowIterator)) {
            // Because opening happens here and not in the constructor, building the stream and
            // asking for its columns never touches the row source.
            rowIterator = sourceEntity.getRowIterator();
            rowIterator.open();
        }
        Object[] row;
        // Returns null once the iterator is exhausted, which CombineRowStream and PreviewRowStream
        // treat as the end of the stream.
        if (rowIterator.hasNext()) {
            row = rowIterator.next();
        } else {
            row = null;
        }
        return row;
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return Arrays.asList(columnInfos);
    }

    @Override
    public void close() throws IOException {
        // The null check covers a stream closed before any row was read.
        if (rowIterator != null) {
            rowIterator.close();
        }
    }
}
