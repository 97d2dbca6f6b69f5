/*
 * Builds a chain of operator processors from an ordered list of bean wrappers and returns either
 * the chain's tail or the ETL operators it produces. The factory creates one processor per
 * wrapper, and a visitor links each one to the processor created just before it. Middle processors
 * receive that predecessor as their pre-processor, while start processors are left without one.
 * createETLOperators asks only the tail for its operator list.
 */
package com.solberix.direct.burger.etl.impl.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.direct.burger.etl.api.ETLOperatorList;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessor;
import com.solberix.direct.burger.etl.api.processor.OperatorProcessorHandler;
import com.solberix.direct.burger.etl.impl.pipe.PipeMiddle;
import com.solberix.direct.burger.etl.impl.pipe.PipeStart;
import com.solberix.direct.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class DefaultOperatorProcessorHandler implements OperatorProcessorHandler {

    @Override
    public OperatorProcessor createProcessorFromWrapper(List<OperatorBeanWrapper> beanWrappers,
                                                        OperatorProcessorContext context) {
        return createProcessor(beanWrappers, context);
    }

    @Override
    public List<ETLOperator> createETLOperators(List<OperatorBeanWrapper> beanWrappers, OperatorProcessorContext context) {
        OperatorProcessor linkProcessors = createProcessor(beanWrappers, context);
        // The operator list is requested from the tail alone; earlier processors are reached only
        // through the pre-processor links set in createProcessor.
        ETLOperatorList process = linkProcessors.createETLOperatorList();
        return process.getOperators();
    }

    // Chains the processors in order and returns the last one of the chain.
    private OperatorProcessor createProcessor(List<OperatorBeanWrapper> wrappers, OperatorProcessorContext context) {
        // An empty list yields the factory's empty processor rather than a null tail.
        if (CollectionUtils.isEmpty(wrappers)) {
            return OperatorProcessorFactory.INSTANCE.createEmpty();
        }
        OperatorProcessor next = null;
        OperatorProcessor processor = null;
        for (OperatorBeanWrapper wrapper : wrappers) {
            processor = OperatorProcessorFactory.INSTANCE.getOperateProcessor(wrapper, context);
            // next changes on every iteration, so it is copied into an effectively final local
            // that the anonymous visitor can capture. For wrappers A, B, C: B gets A, C gets B,
            // and C is returned.
            final OperatorProcessor finalNext = next;
            processor.accept(new PipeVisitor<Void>() {
                @Override
                public Void visit(PipeMiddle pipeMiddle) {
                    pipeMiddle.setPreProcessor(finalNext);
                    return null;
                }

                @Override
                public Void visit(PipeStart pipeStart) {
                    return null;
                }
            });
            // The current processor becomes the predecessor for the next wrapper, even when it is
            // a start processor.
            next = processor;
        }
        return processor;
    }
}
