/*
 * Middle-stage base class that only passes the context on to its parent.
 */
package com.solberix.burger.etl.impl.processor;

import com.solberix.burger.etl.api.context.OperatorProcessorContext;

public abstract class AbstractDefaultPipOperatorProcessor extends AbstractPipeOperatorProcessor {

    AbstractDefaultPipOperatorProcessor(OperatorProcessorContext context) {
        super(context);
    }

}
