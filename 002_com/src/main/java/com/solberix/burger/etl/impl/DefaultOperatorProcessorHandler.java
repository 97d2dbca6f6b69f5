/*
 * Default handler that links operator processors into a chain in list order and returns its last
 * stage, from which the flat ETL operator list is produced.
 */
package com.solberix.burger.etl.impl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.burger.etl.api.processor.OperatorProcessor;
import com.solberix.burger.etl.api.processor.OperatorProcessorHandler;
import com.solberix.burger.etl.impl.pipe.PipeMiddle;
import com.solberix.burger.etl.impl.pipe.PipeStart;
import com.solberix.burger.etl.impl.pipe.PipeVisitor;
import com.solberix.burger.etl.impl.processor.OperatorProcessorFactory;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;
import com.solberix.utils.CollectionUtils;

import java.util.List;

public class DefaultOperatorProcessorHandler implements OperatorProcessorHandler {

    @Override
    public OperatorProcessor createProcessorFromWrapper(List<OperatorBeanWrapper> beanWrappers, OperatorProcessorContext context) {
        return createProcessor(beanWrappers, context);
    }

    @Override
    public List<ETLOperator> createETLOperators(List<OperatorBeanWrapper> beanWrappers, OperatorProcessorContext context) {
        // Only the tail processor's createETLOperatorList is called, and its wrappers are
        // flattened into one operator list.
        OperatorProcessor linkProcessors = createProcessor(beanWrappers, context);
        ETLOperatorList process = linkProcessors.createETLOperatorList();
        return process.getOperators();
    }

    private OperatorProcessor createProcessor(List<OperatorBeanWrapper> wrappers, OperatorProcessorContext context) {
        // An empty wrapper list yields the factory's empty processor rather than null.
        if (CollectionUtils.isEmpty(wrappers)) {
            return OperatorProcessorFactory.INSTANCE.createEmpty();
        }
        OperatorProcessor next = null;
        OperatorProcessor processor = null;
        // Each wrapper becomes a processor. A PipeMiddle gets the previous processor as its
        // predecessor, and a PipeStart ignores it. For wrappers [A, B, C], B points to A and C
        // points to B; A, if it is a middle stage, gets null; C is returned.
        for (OperatorBeanWrapper wrapper : wrappers) {
            processor = OperatorProcessorFactory.INSTANCE.getOperateProcessor(wrapper, context);
            // Copied into a fresh local because the anonymous visitor can only capture effectively
            // final variables.
            OperatorProcessor finalNext = next;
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
            next = processor;
        }
        return processor;
    }
}
