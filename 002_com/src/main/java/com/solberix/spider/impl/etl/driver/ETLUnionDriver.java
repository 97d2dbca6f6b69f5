/*
 * Binds the union operator to its handler and to a union operation, and supplies no
 * criteria-builder callback.
 */
package com.solberix.spider.impl.etl.driver;

import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.spider.impl.etl.handler.ETLHandler;
import com.solberix.spider.impl.etl.handler.ETLUnionHandler;
import com.solberix.spider.impl.strategy.etl.ETLOperation;
import com.solberix.spider.impl.strategy.etl.ETLOperationType;
import com.solberix.spider.impl.strategy.etl.fixed.UnionOperation;
import com.solberix.spider.impl.strategy.etl.util.ETLCriteriaOperatorBuilderHandler;

public class ETLUnionDriver implements ETLDriver<ETLUnionOperator> {

    @Override
    public ETLHandler getETLHandle(ETLUnionOperator operator) {
        return new ETLUnionHandler(operator);
    }

    @Override
    public ETLOperation getETLOperation(ETLUnionOperator operator) {
        return new UnionOperation(operator, ETLOperationType.UNION);
    }

    @Override
    public ETLCriteriaOperatorBuilderHandler<ETLUnionOperator> getETLCriteriaOperatorBuilderHandler() {
        // Returns null, so no callback is available to merge a union into a criteria builder.
        return null;
    }
}
