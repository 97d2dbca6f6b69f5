/*
 * Builds the same lazy Table as AnalysisEntity, but its ETL context also carries a value taken
 * from a Limit. That limit also takes part in equals and hashCode.
 */
package com.solberix.direct.api.entity;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.constant.ETLEngineType;
import com.solberix.direct.api.ETLExecutorManager;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.fr.stable.AssistUtils;

import java.util.List;
import java.util.Optional;

public class AnalysisLimitEntity extends AbstractDirectAnalysisEntity {
    /**
     * Must be non-null by the first getTable call, which reads getLimit from it.
     */
    private Limit limit;

    public AnalysisLimitEntity(String alias, List<Field> fields, List<ETLOperator> etlOperators, ETLEngineType etlEngineType, Limit limit) {
        super(alias, fields, etlOperators, etlEngineType);
        this.limit = limit;
    }

    @Override
    public Table getTable() {
        if (table == null) {
            // An empty operator list, or a first operator that is not an ETLSelectTableOperator,
            // fails before any ETL runs.
            ETLOperator firstOperator = this.getEtlOperators().get(0);
            if (!(firstOperator instanceof ETLSelectTableOperator)) {
                throw new IllegalArgumentException("[DIRECT_ETL] illegal context: must select table firstly");
            }
            ETLContext etlContext = new ETLContext.Builder(this.getEtlOperators())
                    .setEntity(((ETLSelectTableOperator) firstOperator).getBaseCriteria().getEntity())
                    .limit(limit.getLimit()).build();
            Optional<Table> tableOptional = ETLExecutorManager.INSTANCE.createETLExecutor(etlContext).process();
            // An empty result keeps table null, so the build repeats on the next call.
            table = tableOptional.orElse(null);
        }
        return table;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AnalysisLimitEntity && super.equals(o)
                && AssistUtils.equals(limit, ((AnalysisLimitEntity) o).limit);
    }

    @Override
    public int hashCode() {
        // Combines the parent hash with limit, matching equals, which also compares limit.
        return AssistUtils.hashCode(super.hashCode(), limit);
    }
}
