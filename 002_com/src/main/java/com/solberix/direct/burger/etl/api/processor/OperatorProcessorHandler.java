/*
 * Factory contract that turns a list of operator bean wrappers plus a processor context into
 * either one OperatorProcessor or a list of ETL operators.
 */
package com.solberix.direct.burger.etl.api.processor;

import com.solberix.api.operator.ETLOperator;
import com.solberix.direct.burger.etl.api.context.OperatorProcessorContext;
import com.solberix.spider.common.api.structure.entryinfo.analysis.OperatorBeanWrapper;

import java.util.List;

public interface OperatorProcessorHandler {

    OperatorProcessor createProcessorFromWrapper(List<OperatorBeanWrapper> wrapperList, OperatorProcessorContext context);

    List<ETLOperator> createETLOperators(List<OperatorBeanWrapper> wrapperList, OperatorProcessorContext context);
}
