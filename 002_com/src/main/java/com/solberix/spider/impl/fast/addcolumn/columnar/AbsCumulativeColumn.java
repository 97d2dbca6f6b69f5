/*
 * Abstract base for the cumulative column suppliers. Like the aggregate base, it only forwards its
 * arguments to AbsColumn and limits subclasses to this package.
 */
package com.solberix.spider.impl.fast.addcolumn.columnar;

import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;

import java.util.function.Supplier;

public abstract class AbsCumulativeColumn extends AbsColumn {
    AbsCumulativeColumn(Supplier<DataFrame> dataFrameSupplier, AddColumnInfo columnInfo) {
        super(dataFrameSupplier, columnInfo);
    }
}
