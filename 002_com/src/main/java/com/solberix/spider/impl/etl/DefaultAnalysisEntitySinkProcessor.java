/*
 * Builds the dive sink for an analysis entity. The entity's ETL operators are expanded and passed
 * to ETLProcessBuilderHelperImpl.createSinkInJob with both flags false. The process builder is
 * then assembled, and its sinkIn result is returned.
 */
package com.solberix.spider.impl.etl;

import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.spider.etl.job.common.sink.dive.DiveSink;
import com.solberix.spider.etl.job.common.source.AnalysisEntitySinkProcessor;

import java.util.List;

public class DefaultAnalysisEntitySinkProcessor implements AnalysisEntitySinkProcessor {

    @Override
    public DiveSink getDiveSink(AbstractAnalysisEntity analysisEntity) {
        List<ETLOperator> etlOperators = analysisEntity.getEtlOperators();
        List<ETLOperator> expandedEtlOperatorList = new NormalEtlExpandHelper().expandETLOperatorList(etlOperators);
        return ETLProcessBuilderHelperImpl.createSinkInJob(expandedEtlOperatorList, false, false).etlProcessBuilder().sinkIn();
    }
}
