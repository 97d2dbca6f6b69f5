/*
 * Middle pipe processor that captures the context's EntityCreateContext once, in its constructor,
 * and exposes it through getVariable. If the context's variable is replaced after construction,
 * this class keeps the reference it saw at construction.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;

public abstract class AbstractCombinePipeOperatorProcessor extends AbstractPipeOperatorProcessor {
    private EntityCreateContext variable;

    protected AbstractCombinePipeOperatorProcessor(OperatorProcessorContext context) {
        super(context);
        variable = context.getVariable();
    }

    public EntityCreateContext getVariable() {
        return variable;
    }

}
