/*
 * Rewrites a single filter onto every other origin table that is linked to the filter's table
 * through the config level's relation paths. For each linked table, it builds an entity rooted at
 * the filter's table and adds the origin table as an unpathed entry. It then turns the filter into
 * conditions on that entity and adapts the criteria across both tables. The conditions are
 * collapsed and converted back into an engine filter under the origin table's alias and fields.
 * The per-table filters are merged into one combined filter through AuthUtils, and tables that
 * fail or give no condition are left out.
 */
package com.solberix.common.impl.authority.extend;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.extend.ConditionToEngineFilterVisitor;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.common.impl.authority.AuthUtils;
import com.solberix.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.api.structure.relation.visitor.AllPathVisitor;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;

public class SelfCircleParentFilterExtender extends SelfCircleFilterExtender {

    @Override
    protected EngineFilter getExtendFilter(EngineFilter filter, String tableId, AuthConfigProvider level, Set<String> tables) {
        List<EngineFilter> extendFilters = new ArrayList<EngineFilter>();
        for (String originTable : tables) {
            // The filter's own table is skipped, so only other origin tables receive a copy of the
            // filter.
            if (CompareUtils.isEqual(originTable, tableId)) {
                continue;
            }
            final Optional<EntryInfo> circleEntryInfo = level.getEntryInfo(originTable);
            // An origin table qualifies only when it has entry info and at least one relation path
            // leads from it to the filter's table.
            if (circleEntryInfo.isPresent() && match(tableId, circleEntryInfo.get().getId(), level)) {
                final Optional<FieldInfo> fieldInfoOpt = level.getFieldInfo(originTable);
                if (fieldInfoOpt.isPresent()) {
                    final FieldInfo fieldInfo = fieldInfoOpt.get();
                    // putIfNotNull drops tables whose conversion threw an exception or produced no
                    // condition.
                    CollectionUtils.putIfNotNull(extendFilters,
                            extendFilterWithChecker(filter, tableId, circleEntryInfo.get().getId(),
                                    FieldUtils.createEntityAlias(circleEntryInfo.get().getId()), level, fieldInfo));
                }
            }
        }
        // Returns null when no related table produced a filter, so the base class keeps the
        // original single filter.
        if (CollectionUtils.isNotEmpty(extendFilters)) {
            return AuthUtils.getCombineFilter(false, extendFilters);
        }
        return null;
    }

    private boolean match(String tableId, String circleTableId, AuthConfigProvider level) {
        final RelationConfigWrapper checkedConfig = level.getRelationConfig();
        // Paths are searched from the origin table to the filter's table, and AllPathVisitor
        // collects them; any non-empty result counts as a match.
        List<RelationPath> relationsBetweenTwoTables = checkedConfig.getRelationsBetweenTwoTables(circleTableId, tableId, new AllPathVisitor());
        return CollectionUtils.isNotEmpty(relationsBetweenTwoTables);
    }

    /**
     * Carries a filter from the filter's table over to the given origin table and returns the
     * converted filter, or null when nothing is left or the conversion fails.
     */
    private EngineFilter extendFilterWithChecker(EngineFilter filter, String tableId, String circleEntryId, String circleEntityAlias, AuthConfigProvider level, FieldInfo circlefieldInfo) {
        try {
            final Entity entity = getEntity(circleEntryId, tableId, level);
            BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).setConditions(getCondition(filter, entity)).build();
            // The adaptor property covers both the filter's table and the origin table, so
            // conditions can be mapped between them.
            BaseCriteria adapt = CriteriaAdaptors.baseCriteriaAdapt(baseCriteria, getCriteriaAdaptorProperty(level, circleEntryId, tableId));
            Condition condition = getConditionFromList(adapt.getConditions());
            if (condition == null) {
                return null;
            }
            // The origin table's alias and fields are used, so the resulting filter refers to the
            // origin table's columns instead of the source table's.
            return condition.accept(new ConditionToEngineFilterVisitor(circleEntityAlias, circlefieldInfo.getFields()));
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e, e.getMessage());
            return null;
        }
    }


    /**
     * Only tables that have both entry info and field info are added; the other ids are skipped
     * without notice.
     */
    private CriteriaAdaptorProperty getCriteriaAdaptorProperty(AuthConfigProvider level, String... tableIds) {
        final CriteriaAdaptorProperty property = CriteriaAdaptorProperty.create();
        for (String tableId : tableIds) {
            Optional<EntryInfo> entryInfo = level.getEntryInfo(tableId);
            Optional<FieldInfo> fieldInfo = level.getFieldInfo(tableId);
            if (entryInfo.isPresent() && fieldInfo.isPresent()) {
                property.addTable(entryInfo.get(), fieldInfo.get());
            }
        }
        return property;
    }

    /**
     * Builds an entity rooted at the filter's table, with the origin table added as an unpathed
     * entry and the entity-creation config taken from the whole auth config level.
     */
    private Entity getEntity(String circleTableId, String tableId, AuthConfigProvider level) {
        final EntityCreateContext variable = new EntityCreateContextBuilder().setConfProvider(EntityCreatorConfProviderHelper.getProviderFromAuthConfigProvider(level)).build();
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setVariable(variable).setRootTable(tableId)
                .setUnPathedEntryInfoIds(Collections.singleton(circleTableId))
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator()).build()).get();
    }
}
