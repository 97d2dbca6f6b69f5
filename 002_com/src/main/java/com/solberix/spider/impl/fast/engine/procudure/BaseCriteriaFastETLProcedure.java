/*
 * Turns a BaseCriteria into an ETL operator list and delegates to a wrapped ETLContext procedure.
 * The entity's own source operators come first, followed by the operators translated from the
 * criteria's calculations, filter, grouping, projection and sort. The criteria's limit, when
 * present, is carried into the context.
 */
package com.solberix.spider.impl.fast.engine.procudure;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.procedure.Procedure;
import com.solberix.procedure.TagProcedure;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BaseCriteriaFastETLProcedure implements TagProcedure<BaseCriteria, DataModel> {

    private final Procedure<ETLContext, DataModel> procedure;

    public BaseCriteriaFastETLProcedure(Procedure<ETLContext, DataModel> procedure) {
        this.procedure = procedure;
    }

    @Override
    public DataModel process(BaseCriteria criteria) {
        // Order matters here: the source operators produce the data that the translated operators
        // then filter, group, select and sort.
        List<ETLOperator> etlOperatorList = new ArrayList<>();
        CollectionUtils.putAllIfNotNull(etlOperatorList, getSourceETLOperators(criteria.getEntity()));
        CollectionUtils.putAllIfNotNull(etlOperatorList, translateBaseCriteriaToETLOperators(criteria));
        return procedure.process(buildETLContext(etlOperatorList, criteria));
    }

    /**
     * Only the limit is copied from the criteria. Everything else the criteria expresses must
     * already be encoded in the operator list.
     */
    protected ETLContext buildETLContext(List<ETLOperator> etlOperatorList, BaseCriteria baseCriteria) {
        ETLContext.Builder builder = new ETLContext.Builder(etlOperatorList);
        Limit limit = baseCriteria.getLimit();
        // Without a Limit object the builder keeps whatever default it has.
        if (limit != null) {
            builder.limit(limit.getLimit());
        }
        return builder.build();
    }


    private List<ETLOperator> translateBaseCriteriaToETLOperators(BaseCriteria baseCriteria) {
        return new BaseCriteriaToOperatorTranslator(baseCriteria).translate();
    }

    private List<ETLOperator> getSourceETLOperators(Entity entity) {
        // The cast assumes the entity is an AbstractAnalysisEntity; any other Entity type throws
        // ClassCastException.
        AbstractAnalysisEntity analysisEntity = (AbstractAnalysisEntity) entity;
        return analysisEntity.getEtlOperators();
    }

}
