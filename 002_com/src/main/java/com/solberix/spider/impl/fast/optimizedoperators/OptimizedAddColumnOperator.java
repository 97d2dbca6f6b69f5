/*
 * Appends one column described by an AddColumnInfo to the supplied frame. init caches the frame,
 * and doOperate passes the column's name and type to the parent's builder.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.mem.model.SizeOfEstimator;
import com.solberix.spider.impl.fast.addcolumn.columnar.ColumnSupplier;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.AddColumnInfo;
import com.solberix.spider.impl.fast.utils.TypeUtils;

import java.util.function.Supplier;

public class OptimizedAddColumnOperator extends AbstractOptimizedAddColumnOperator {
    private DataFrame dataFrame;
    private AddColumnInfo addColumnInfo;

    public OptimizedAddColumnOperator(Supplier<DataFrame> supplier, ColumnSupplier columnSupplier,
                                      AddColumnInfo addColumnInfo) {
        super(supplier, columnSupplier);
        this.addColumnInfo = addColumnInfo;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        return getAddColumnDataFrame(dataFrame, addColumnInfo.getAddColName(), addColumnInfo.getAddColType());
    }

    /**
     * Relies on init having cached dataFrame. It adds the frame's size plus one index unit per row
     * for the new column's type; for example, 1,000 rows with a ratio of 4 add 4,000.
     */
    @Override
    public void calBaseMemUnitCost() {
        this.memUnitBase += SizeOfEstimator.sizeOf(dataFrame).value();
        this.memUnitBase += (long) (dataFrame.getRowSize() *
                TypeUtils.getColumnIndexRatio(columnSupplier.getColumnType()).getIndexRatio());
    }


}
