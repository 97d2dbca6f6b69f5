/*
 * Base for operators that return their input frame with one extra column, whose data come from a
 * ColumnSupplier. Rebuilding the schema from a DataModel returns null here.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.model.DataModel;
import com.solberix.constant.Type;
import com.solberix.spider.impl.fast.addcolumn.columnar.ColumnSupplier;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.datamodel.addcolumn.AddColumnDataFrameBuilder;

import java.util.function.Supplier;

public abstract class AbstractOptimizedAddColumnOperator extends AbstractOptimizedMemOperator {

    protected ColumnSupplier columnSupplier;

    AbstractOptimizedAddColumnOperator(Supplier<DataFrame> supplier, ColumnSupplier columnSupplier) {
        super(supplier);
        this.columnSupplier = columnSupplier;
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }


    /**
     * Builds a frame from dataFrame plus a column named addColName of type addType, filled from
     * columnSupplier.getColumn() at the time of the call.
     */
    protected DataFrame getAddColumnDataFrame(DataFrame dataFrame, String addColName, Type addType) {
        return AddColumnDataFrameBuilder.create().setDataFrame(dataFrame).addColumn(addColName, addType, columnSupplier.getColumn()).build();
    }
}
