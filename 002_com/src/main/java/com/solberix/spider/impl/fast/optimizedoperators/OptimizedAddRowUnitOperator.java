/*
 * Appends one computed column to the input frame, named and typed from addColumnInfo, with values
 * produced by colFunction held by the parent class. init fetches the input once; doOperate passes
 * it to AddRowColumnDataFrameBuilder, which builds the result frame.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.spider.impl.fast.addcolumn.function.AddColFunction;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.addcolumn.AddRowColumnDataFrameBuilder;
import com.solberix.spider.impl.fast.info.AddColumnInfo;

import java.util.function.Supplier;

public class OptimizedAddRowUnitOperator extends AbstractOptimizedAddRowUnitOperator {

    protected DataFrame dataFrame;
    private AddColumnInfo addColumnInfo;

    public OptimizedAddRowUnitOperator(Supplier<DataFrame> supplier, AddColFunction colFunction, AddColumnInfo addColumnInfo) {
        super(supplier, colFunction);
        this.addColumnInfo = addColumnInfo;
    }

    @Override
    protected void init() {
        dataFrame = supplier.get();
    }

    @Override
    public DataFrame doOperate() {
        return AddRowColumnDataFrameBuilder.create()
                .setDataFrame(dataFrame)
                .addRowColumn(addColumnInfo.getAddColName(), addColumnInfo.getAddColType(), colFunction)
                .build();
    }

}
