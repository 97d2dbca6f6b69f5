/*
 * Contract for building ETL query criteria and for deriving a configuration provider that hides
 * the relation paths of one table; DefaultOperatorProcessorBaseCriteriaProvider is the
 * implementation shown here.
 */
package com.solberix.burger.etl.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface OperatorProcessorBaseCriteriaProvider {

    BaseCriteria createBaseCriteria(String rootTable, List<String> tableIds, List<Projection> projections, Map<String, String> fieldNameToTableIdMap, EntityCreateContext entityCreateContext, UserRowAuthority[] userRowAuthorities);

    /**
     * In the default implementation a positive rowCount adds a row limit, and tables supply the
     * metadata used to adapt the criteria.
     */
    BaseCriteria createCriteria(int rowCount, List<Projection> fields, Entity entity, List<Condition> conditions, Collection<String> tables, EntityCreateContext entityCreateContext);

    /**
     * The implementation shown here never returns null; it returns a wrapper that delegates to the
     * given provider.
     */
    @NotNull
    EntityCreatorConfProvider getConfProviderExcludeCurrentTableRelation(String currentTableId, EntityCreatorConfProvider configProvider);
}
