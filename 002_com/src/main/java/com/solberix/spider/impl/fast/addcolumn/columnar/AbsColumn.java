/*
 * Common base for the added-column suppliers: it keeps the data frame supplier and the column
 * description, and answers the column's name and type from that description. The supplier is only
 * stored here; subclasses call it inside getColumn.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.constant.Type;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;

import java.util.function.Supplier;

public abstract class AbsColumn implements ColumnSupplier {
    protected Supplier<DataFrame> dataFrameSupplier;

    protected AddColumnInfo columnInfo;

    AbsColumn(Supplier<DataFrame> dataFrameSupplier, AddColumnInfo columnInfo) {
        this.dataFrameSupplier = dataFrameSupplier;
        this.columnInfo = columnInfo;
    }

    @Override
    public Type getColumnType() {
        return columnInfo.getAddColType();
    }

    @Override
    public String getColumnName() {
        return columnInfo.getAddColName();
    }
}
