/*
 * Adds one ETL operator to a processing chain and builds analysis entities that run the
 * accumulated operators with the ETL engine type. When needProcess is true, the operator list is
 * the preprocessor's list plus getCurrentOperator, and the entities use this step's parsed fields.
 * Otherwise the pipeline base class delegates to the preprocessor.
 */
package com.solberix.spider.common.impl.datasource.conf.helper;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.SourceEntity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.entity.AnalysisEntity;
import com.solberix.constant.SpiderETLEngineType;
import com.solberix.spider.common.impl.datasource.analysis.AnalysisLimitEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractETLConfOperatorProcessor extends BasePipeConfOperatorProcessor {
    AbstractETLConfOperatorProcessor(BaseConfOperatorProcessor preProcessor) {
        super(preProcessor);
    }

    @Override
    protected List<ETLOperator> getETLOperators() {
        List<ETLOperator> preEtlOperators = getPreprocessor().getETLOperators();
        if (needProcess()) {
            // Copies the preprocessor's list before appending, so the earlier step's list stays as
            // it was and each step sees only the operators up to itself.
            List<ETLOperator> etlOperators = new ArrayList<>(preEtlOperators);
            etlOperators.add(getCurrentOperator());
            return etlOperators;
        } else {
            return preEtlOperators;
        }
    }

    /**
     * Called by getETLOperators only when needProcess is true.
     */
    protected abstract ETLOperator getCurrentOperator();

    @Override
    protected Entity realCreateEntity() {
        // The plain entity and the limit entity share the alias, parsed fields and operator chain.
        // The limit entity also carries the context's limit, or no limit when the context has none.
        return new AnalysisEntity(getContext().getEntityAlias(), getEntityFields(parseFields()),
                getETLOperators(), SpiderETLEngineType.ETL);
    }

    @Override
    protected SourceEntity realCreateLimitEntity() {
        return new AnalysisLimitEntity(getContext().getEntityAlias(), getEntityFields(parseFields()),
                getETLOperators(), SpiderETLEngineType.ETL, getLimit());
    }
}
