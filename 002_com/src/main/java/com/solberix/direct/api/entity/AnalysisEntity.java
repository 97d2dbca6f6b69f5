/*
 * Analysis entity whose Table comes from running only the structure step over its ETL operator
 * chain. The Table is built on the first getTable call and then kept.
 */
package com.solberix.direct.api.entity;

import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.etl.ETLContext;
import com.solberix.api.operator.ETLOperator;
import com.solberix.constant.ETLEngineType;
import com.solberix.direct.api.ETLExecutorManager;
import com.solberix.impl.operator.ETLSelectTableOperator;

import java.util.List;
import java.util.Optional;

public class AnalysisEntity extends AbstractDirectAnalysisEntity {

    public AnalysisEntity(String alias, List<Field> fields, List<ETLOperator> etlOperators, ETLEngineType etlEngineType) {
        super(alias, fields, etlOperators, etlEngineType);
    }

    @Override
    public Table getTable() {
        if (table == null) {
            // Needs a non-empty operator list that starts with an ETLSelectTableOperator;
            // otherwise get(0) or the check below throws.
            ETLOperator firstOperator = this.getEtlOperators().get(0);
            if (!(firstOperator instanceof ETLSelectTableOperator)) {
                throw new IllegalArgumentException("[DIRECT_ETL] illegal context: must select table firstly");
            }
            // The context gets every operator plus the entity taken from the first operator's
            // criteria.
            ETLContext etlContext = new ETLContext.Builder(this.getEtlOperators())
                    .setEntity(((ETLSelectTableOperator) firstOperator).getBaseCriteria().getEntity()).build();
            Optional<Table> tableOptional = ETLExecutorManager.INSTANCE.createETLExecutor(etlContext).process();
            // An empty result leaves table null, so each later call rebuilds until process returns
            // a Table.
            table = tableOptional.orElse(null);
        }
        return table;
    }

    @Override
    public boolean equals(Object o) {
        // An AnalysisLimitEntity with the same fields never equals this one, because the
        // instanceof checks on both sides require the same class.
        return o instanceof AnalysisEntity && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
