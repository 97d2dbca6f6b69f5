/*
 * Pipe stage that is given the upstream operator processor feeding it.
 */
package com.solberix.burger.etl.impl.pipe;

import com.solberix.burger.etl.api.processor.OperatorProcessor;

public interface PipeMiddle extends Pipe{
    void setPreProcessor(OperatorProcessor processor);
}
