/*
 * Pipe stage that is linked to the processor before it through setPreProcessor.
 */
package com.solberix.direct.burger.etl.impl.pipe;

import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;

public interface PipeMiddle extends Pipe {
    void setPreProcessor(OperatorProcessor processor);
}
