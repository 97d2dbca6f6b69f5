/*
 * Base node that pairs an original ETLOperator with its ETLOperationType; the parse step is left
 * to subclasses.
 */
package com.solberix.spider.impl.strategy.etl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.spider.impl.strategy.StrategyNode;

public abstract class ETLOperation implements StrategyNode<ETLOperator> {


    protected ETLOperator etlOperator;

    protected ETLOperationType type;

    public ETLOperation(ETLOperator etlOperator, ETLOperationType type) {
        this.etlOperator = etlOperator;
        this.type = type;
    }

    public ETLOperationType getOperationType() {
        return type;
    }

    @Override
    public ETLOperator getOriginObject() {
        return etlOperator;
    }

}
