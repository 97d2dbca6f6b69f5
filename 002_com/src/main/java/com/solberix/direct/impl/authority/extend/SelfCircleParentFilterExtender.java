/*
 * Extends a single-field filter for each other origin table that has a relation path to the
 * filter's own table. For each such table it builds an entity rooted at the filter's table, with
 * the other table reached through relations, and converts the permission filter into conditions on
 * that entity. It then adapts those conditions with both tables' metadata and turns the result
 * back into an engine filter aliased to the other table's fields. The per-table filters that
 * survive are merged into one combined filter, and a failure or empty result for a table just
 * drops that table.
 */
package com.solberix.direct.impl.authority.extend;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.common.api.authority.AuthConfigProvider;
import com.solberix.common.api.authority.filter.EngineFilter;
import com.solberix.common.api.authority.filter.extend.ConditionToEngineFilterVisitor;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.impl.authority.AuthUtils;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreateContextBuilder;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
import com.solberix.direct.common.impl.datasource.entity.build.EntityCreatorConfProviderHelper;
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

/**
 * 同环父表的过滤表达式扩展
 */
public class SelfCircleParentFilterExtender extends SelfCircleFilterExtender {

    @Override
    protected EngineFilter getExtendFilter(EngineFilter filter, String tableId, AuthConfigProvider level, Set<String> tables) {
        // Collects one translated filter per matching origin table; putIfNotNull leaves out tables
        // that yield null.
        List<EngineFilter> extendFilters = new ArrayList<>();
        for (String originTable : tables) {
            // The filter's own table is skipped, since only the other tables in the circle need a
            // translated copy.
            if (CompareUtils.isEqual(originTable, tableId)) {
                continue;
            }
            Optional<EntryInfo> circleEntryInfo = level.getEntryInfo(originTable);
            if (circleEntryInfo.isPresent() && match(tableId, circleEntryInfo.get().getId(), level)) {
                Optional<FieldInfo> fieldInfoOpt = level.getFieldInfo(originTable);
                if (fieldInfoOpt.isPresent()) {
                    FieldInfo fieldInfo = fieldInfoOpt.get();
                    //包含tableId字段的表，为不同层级 父表或者子表
                    CollectionUtils.putIfNotNull(
                            extendFilters,
                            extendFilterWithChecker(
                                    filter,
                                    tableId,
                                    circleEntryInfo.get().getId(),
                                    FieldUtils.createEntityAlias(circleEntryInfo.get().getId()),
                                    level,
                                    fieldInfo
                            )
                    );
                }
            }
        }
        if (CollectionUtils.isNotEmpty(extendFilters)) {
            // The translated filters are merged with false as the combine flag. For example, two
            // related origin tables giving filters f1 and f2 produce a single combined node over
            // f1 and f2.
            return AuthUtils.getCombineFilter(
                    false,
                    extendFilters
            );
        } else {
            // Null tells the base class to keep the original single filter.
            return null;
        }
    }

    /**
     * True when the relation config reports at least one path from circleTableId to tableId,
     * searched with AllPathVisitor; an empty or null path list means no match.
     */
    private boolean match(String tableId, String circleTableId, AuthConfigProvider level) {
        RelationConfigWrapper checkedConfig = level.getRelationConfig();
        List<RelationPath> relationsBetweenTwoTables = checkedConfig.getRelationsBetweenTwoTables(
                circleTableId,
                tableId,
                new AllPathVisitor());
        return CollectionUtils.isNotEmpty(relationsBetweenTwoTables);
    }

    private EngineFilter extendFilterWithChecker(
            EngineFilter filter,
            String tableId,
            String circleEntryId,
            String circleEntityAlias,
            AuthConfigProvider level,
            FieldInfo circlefieldInfo) {
        // Any exception while building the entity, adapting the criteria or converting the
        // condition is logged and null is returned, so only this table's translation is lost.
        try {
            //获取extendFilter对应的实体

            Entity entity = getEntity(circleEntryId, tableId, level);

            BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(entity).setConditions(getCondition(filter, entity)).build();

            // Adaptation gets metadata for both the circle table and the filter's table;
            // getCriteriaAdaptorProperty skips either table if its metadata is incomplete.
            BaseCriteria adapt = CriteriaAdaptors.baseCriteriaAdapt(baseCriteria, getCriteriaAdaptorProperty(level, circleEntryId, tableId));

            Condition condition = getConditionFromList(adapt.getConditions());
            if (condition == null) {
                return null;
            }
            // The resulting condition is mapped onto the circle table's alias and fields, so the
            // new filter applies to that table's columns.
            return condition.accept(new ConditionToEngineFilterVisitor(circleEntityAlias, circlefieldInfo.getFields()));
        } catch (Exception e) {
            //不展示该字段的过滤
            FineLoggerFactory.getLogger().error(e, e.getMessage());
        }

        return null;
    }

    /**
     * Builds adaptor metadata from each id that has both entry info and field info in the
     * provider. An id missing either is skipped silently, so the property can end up empty.
     */
    private CriteriaAdaptorProperty getCriteriaAdaptorProperty(AuthConfigProvider level, String... tableIds) {

        CriteriaAdaptorProperty property = CriteriaAdaptorProperty.create();
        for (String tableId : tableIds) {
            Optional<EntryInfo> entryInfo = level.getEntryInfo(tableId);
            Optional<FieldInfo> fieldInfo = level.getFieldInfo(tableId);
            if (entryInfo.isPresent() && fieldInfo.isPresent()) {
                property.addTable(entryInfo.get(), fieldInfo.get());
            }
        }
        return property;
    }

    private Entity getEntity(String circleTableId, String tableId, AuthConfigProvider level) {
        EntityCreateContext variable = new EntityCreateContextBuilder().setConfProvider(EntityCreatorConfProviderHelper.getProviderFromAuthConfigProvider(level)).build();
        // The entity is rooted at tableId and lists circleTableId as an unpathed entry, with each
        // table built by the extract-data single creator. Any exception raised here reaches the
        // catch in extendFilterWithChecker.
        return EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder().setVariable(variable).setRootTable(tableId).setUnPathedEntryInfoIds(Collections.singleton(circleTableId)).setTableEntityCreator(EntityCreators.extractDataSingleCreator()).build()).get();
    }


}
