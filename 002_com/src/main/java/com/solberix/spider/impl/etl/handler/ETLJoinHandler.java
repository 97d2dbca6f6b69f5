/*
 * Builds a join step against a right-hand table. The right criteria and right join columns first
 * go through the field uniqueness check. ETLTableHandler's getRightTableSink then builds the right
 * table sink, using the builder's preview flag. Finally the builder joins on the operator's multi
 * join info under the operator's name.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.spider.api.FieldCheckInfo;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.utils.FieldUniqueCheckUtils;

public class ETLJoinHandler extends ETLTableHandler {
    private ETLJoinOperator operator;

    public ETLJoinHandler(ETLJoinOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        BaseCriteria rightCriteria = operator.getRightCriteria();
        // The uniqueness check runs before any sink is built for the right table.
        FieldUniqueCheckUtils.check(new FieldCheckInfo(rightCriteria, operator.getMultiJoinInfo().getRightColumns()));
        DiveSink diveSink = getRightTableSink(jobBuilder.isPreview(), rightCriteria, operator);
        return jobBuilder.join(operator.getName(), diveSink, operator.getMultiJoinInfo());
    }
}
