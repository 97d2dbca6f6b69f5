/*
 * Abstract base shared by the aggregate column suppliers. It adds nothing to AbsColumn, and its
 * package-private constructor keeps subclasses inside this package.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;

import java.util.function.Supplier;

public abstract class AbsAggColumn extends AbsColumn {
    AbsAggColumn(Supplier<DataFrame> dataFrameSupplier, AddColumnInfo addColumnInfo) {
        super(dataFrameSupplier, addColumnInfo);
    }
}
