/*
 * Base class for middle stages that reads the entity create context from the operator context
 * once, in the constructor. Subclasses then get it through getVariable instead of going back to
 * the context.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;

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
