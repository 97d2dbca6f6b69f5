/*
 * Middle pipe processor that adds only a package-private constructor, so only classes in this
 * package can extend it.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;

public abstract class AbstractDefaultPipOperatorProcessor extends AbstractPipeOperatorProcessor{
    AbstractDefaultPipOperatorProcessor(OperatorProcessorContext context) {
        super(context);
    }

}
