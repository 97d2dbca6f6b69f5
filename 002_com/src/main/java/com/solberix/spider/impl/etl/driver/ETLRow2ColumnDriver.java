/*
 * Binds the row-to-column operator to its handler and to a group row-to-column operation, and
 * supplies no criteria-builder callback.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.impl.operator.ETLRow2ColumnOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.etl.handler.ETLRowToColumnHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.fixed.GroupRow2ColumnOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

public class ETLRow2ColumnDriver implements ETLDriver<ETLRow2ColumnOperator> {

    @Override
    public ETLHandler getETLHandle(ETLRow2ColumnOperator operator) {
        return new ETLRowToColumnHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLRow2ColumnOperator operator) {
        return new GroupRow2ColumnOperation(operator, ETLOperationType.GROUP_ROW_2_COLUMN);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLRow2ColumnOperator> getETLCriteriaOperatorBuilderHandler() {
        // Returns null, so callers get no callback with which to fold this operator into a
        // criteria builder.
        return null;
    }
}
