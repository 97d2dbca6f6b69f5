/*
 * Appends a criteria step to the process builder, named after the operator and driven by its base
 * criteria, passing false as the flag to criteriaBy.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;

public class ETLSelectTableHandler implements ETLHandler {
    private ETLSelectTableOperator operator;

    public ETLSelectTableHandler(ETLSelectTableOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        return jobBuilder.criteriaBy(operator.getName(), operator.getBaseCriteria(), false);
    }
}
