/*
 * Appends a union step to the builder. Each right criteria is turned into a DiveSink through
 * getRightTableSink, using the builder's own preview flag. The sinks are then passed with the
 * union meta under the operator's name.
 */
package com.solberix.spider.impl.etl.handler;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.impl.operator.ETLUnionOperator;
import com.solberix.impl.operator.union.UnionEtlMeta;
import com.solberix.spider.etl.job.common.EtlProcessBuilder;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;

import java.util.ArrayList;
import java.util.List;

public class ETLUnionHandler extends ETLTableHandler {
    private ETLUnionOperator operator;

    public ETLUnionHandler(ETLUnionOperator operator) {
        this.operator = operator;
    }

    @Override
    public EtlProcessBuilder handle(EtlProcessBuilder jobBuilder) {
        List<BaseCriteria> rightCriteriaList = operator.getRightCriteriaList();
        UnionEtlMeta unionInfo = operator.getUnionInfo();
        List<DiveSink> rightTableDiveSinks = new ArrayList<>();
        // Sinks keep the order of the criteria list. An empty list yields a union with no right
        // sinks.
        for (BaseCriteria rightCriteria : rightCriteriaList) {
            DiveSink sink = getRightTableSink(jobBuilder.isPreview(), rightCriteria, operator);
            rightTableDiveSinks.add(sink);
        }
        return jobBuilder.union(operator.getName(), rightTableDiveSinks, unionInfo);

    }
}
