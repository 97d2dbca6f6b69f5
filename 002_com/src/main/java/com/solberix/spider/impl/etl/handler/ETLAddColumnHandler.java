/*
 * Adds a column by double dispatch: the operator's acceptAddType picks the visitor method for its
 * add type, and that method's builder is returned.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.impl.etl.operator.ETLJobAddColumnVisitor;

public class ETLAddColumnHandler implements ETLHandler {
    private ETLAddColumnOperator operator;

    public ETLAddColumnHandler(ETLAddColumnOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        // The visitor holds both the builder and the operator, so it can build the step itself.
        ETLJobAddColumnVisitor visitor = new ETLJobAddColumnVisitor(jobBuilder, operator);
        return operator.acceptAddType(visitor);
    }
}
