/*
 * Builder for a MappedColumnInfo that records its name and type, its source table and column, and
 * its source, store and parent row index names. Each setter returns the builder for chaining.
 */
package com.solberix.spider.db.builder;

import com.solberix.constant.Type;
import com.solberix.spider.db.table.rowindex.MappedColumnInfo;

public interface MappedColumnBuilder extends DBInfoBuilder<MappedColumnInfo, MappedColumnBuilder> {
    MappedColumnBuilder setName(String name);

    MappedColumnBuilder setSourceRowIndexName(String sourceRowIndexName);

    MappedColumnBuilder setStoreRowIndexName(String storeRowIndexName);

    MappedColumnBuilder setParentRowIndexName(String parentRowIndexName);

    MappedColumnBuilder setSourceTableName(String sourceTableName);

    MappedColumnBuilder setSourceColName(String sourceColName);

    MappedColumnBuilder setType(Type type);
}
