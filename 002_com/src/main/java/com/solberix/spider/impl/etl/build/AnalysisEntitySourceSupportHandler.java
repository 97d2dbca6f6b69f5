/*
 * Decides whether an analysis entity can be served as a source by walking its ETL operators and
 * checking, through the handler registry, every entity those operators read from. An entity counts
 * as supported only if every operator passes. An empty operator list passes, since allMatch on an
 * empty stream is true.
 */
package com.solberix.spider.impl.etl.build;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.operator.ETLOperator;
import com.solberix.impl.criterion.entity.AbstractAnalysisEntity;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.impl.operator.ETLUnionOperator;

import java.util.List;

public class AnalysisEntitySourceSupportHandler implements EntitySourceSupportHandler {

    @Override
    public boolean match(Entity entity) {
        return entity instanceof AbstractAnalysisEntity;
    }

    @Override
    public boolean isSourceSupport(Entity entity) {
        List<ETLOperator> etlOperatorList = ((AbstractAnalysisEntity) entity).getEtlOperators();
        return etlOperatorList.stream().allMatch(this::isSpiderSupported);
    }

    /**
     * Only the entities an operator pulls in are checked: a select's base entity, a join's
     * right-side entity, and every right-side entity of a union. Any other operator type passes.
     * For example, a select on table A followed by a join on relation R is supported only when the
     * handlers for both A and R return true.
     */
    private boolean isSpiderSupported(ETLOperator etlOperator) {
        if (etlOperator instanceof ETLSelectTableOperator) {
            ETLSelectTableOperator o = ((ETLSelectTableOperator) etlOperator);

            return isRecursiveSupport(o.getBaseCriteria().getEntity());
        } else if (etlOperator instanceof ETLJoinOperator) {
            ETLJoinOperator o = ((ETLJoinOperator) etlOperator);
            return isRecursiveSupport(o.getRightCriteria().getEntity());
        } else if (etlOperator instanceof ETLUnionOperator) {
            ETLUnionOperator o = ((ETLUnionOperator) etlOperator);
            return o.getRightCriteriaList().stream().map(BaseCriteria::getEntity).allMatch(this::isRecursiveSupport);
        } else {
            return true;
        }
    }
}
