/*
 * Defines an analysis entity that carries a Limit. When asked for its data it runs its ETL
 * operators with its engine type and the limit's row count, producing a DataModel. Equality and
 * hashing extend the parent's with the limit.
 */
package com.solberix.spider.common.impl.datasource.analysis;

import com.solberix.api.criterion.entity.LimitEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.model.DataModel;
import com.solberix.api.operator.ETLOperator;
import com.solberix.burger.etl.impl.ETLExecutorManager;
import com.solberix.constant.ETLEngineType;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.fr.stable.AssistUtils;

import java.util.List;

public class AnalysisLimitEntity extends AbstractAnalysisEntity implements LimitEntity {
    private final Limit limit;

    public AnalysisLimitEntity(String alias, List<Field> fields, List<ETLOperator> etlOperators, ETLEngineType etlEngineType, Limit limit) {
        super(alias, fields, etlOperators, etlEngineType);
        this.limit = limit;
    }

    public boolean hasLimit() {
        // Always reports a limit, since one is always supplied at construction.
        return true;
    }

    public DataModel getDataModel() {
        ETLContext etlContext = new ETLContext.Builder(getEtlOperators())
                .withEngineType(getEtlEngineType())
                .limit(limit.getLimit())
                .build();
        // Each call builds a new ETL context and executes it again; no result is kept.
        return ETLExecutorManager.INSTANCE.createEtlExecutor(etlContext).execute();
    }

    public Limit getLimit() {
        return limit;
    }

    @Override
    public boolean equals(Object o) {
        // Two entities differing only in their limit are unequal. hashCode mixes in the same
        // limit, so the two methods stay consistent.
        return o instanceof AnalysisLimitEntity && super.equals(o)
                && AssistUtils.equals(limit, ((AnalysisLimitEntity) o).limit);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(super.hashCode(), limit);
    }
}
