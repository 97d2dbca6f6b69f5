/*
 * Builder for one ColumnInfo, set by name and type before build.
 */
package com.solberix.spider.db.builder;

import com.solberix.constant.Type;
import com.solberix.spider.db.column.ColumnInfo;

public interface ColumnBuilder extends DBInfoBuilder<ColumnInfo, ColumnBuilder> {
    ColumnBuilder setName(String name);

    ColumnBuilder setType(Type type);
}
