/*
 * Base for memory-restricted operators that hold an AddColFunction for subclasses to apply. It
 * adds nothing to the parent's flow except returning null when asked to rebuild a schema from a
 * DataModel.
 */
package com.solberix.spider.impl.fast.optimizedoperators;

import com.solberix.api.model.DataModel;
import com.solberix.spider.impl.fast.addcolumn.function.AddColFunction;
import com.solberix.spider.impl.fast.datamodel.DataFrame;

import java.util.function.Supplier;

public abstract class AbstractOptimizedAddRowUnitOperator extends AbstractOptimizedMemOperator {

    protected AddColFunction colFunction;

    AbstractOptimizedAddRowUnitOperator(Supplier<DataFrame> supplier, AddColFunction colFunction) {
        super(supplier);
        this.colFunction = colFunction;
    }

    @Override
    protected DataFrame reConstructSchema(DataModel dataModel) {
        return null;
    }
}
