/*
 * Base row stream whose column list comes from a fixed FieldsSchema, leaving row reading and
 * closing to subclasses.
 */
package com.solberix.spider.etl.common;

import com.solberix.spider.db.basic.FieldsSchema;
import com.solberix.spider.db.column.ColumnInfo;

import java.util.List;

public abstract class AbstractSchemaRowStream implements RowStream {
    private FieldsSchema schema;

    protected AbstractSchemaRowStream(FieldsSchema schema) {
        this.schema = schema;
    }

    @Override
    public List<ColumnInfo> getColumnList() {
        return schema.getColumnList();
    }
}
