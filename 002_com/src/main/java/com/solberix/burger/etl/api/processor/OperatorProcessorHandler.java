/*
 * Turns an ordered list of operator bean wrappers into either a linked processor chain or the flat
 * list of ETL operators that chain produces.
 */
package com.solberix.burger.etl.api.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;

import java.util.List;

public interface OperatorProcessorHandler {
    OperatorProcessor createProcessorFromWrapper(List<OperatorBeanWrapper> beanWrappers, OperatorProcessorContext context);

    List<ETLOperator> createETLOperators(List<OperatorBeanWrapper> beanWrappers, OperatorProcessorContext context);
}
