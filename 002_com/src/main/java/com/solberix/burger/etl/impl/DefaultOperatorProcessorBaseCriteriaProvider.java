/*
 * Builds query criteria for ETL operator processors over a composite entity assembled from a root
 * table and extra tables. createBaseCriteria merges the tables that row-level authority needs with
 * the requested ones and builds the entity. It then rebinds each projection to the matching entity
 * field, adds permission conditions, and hands off to createCriteria. createCriteria applies an
 * optional row limit and adapts the criteria with entry and field metadata for the tables
 * involved. The class can also wrap a configuration provider so that relation paths touching one
 * given table are hidden.
 */
package com.solberix.burger.etl.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.filter.condition.PermissionConditionUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.common.api.datasource.entity.build.EntityCreators;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.impl.criterion.projection.ProjectionFieldNameVisitor;
import com.solberix.spider.common.api.structure.entryinfo.EntryInfo;
import com.solberix.spider.common.api.structure.fieldinfo.FieldInfo;
import com.solberix.spider.common.api.structure.pack.PackageInfo;
import com.solberix.spider.common.api.structure.relation.PathInfo;
import com.solberix.spider.common.api.structure.relation.PathVisitor;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.impl.datasource.entity.build.EntityBuildNoFieldFoundException;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class DefaultOperatorProcessorBaseCriteriaProvider implements OperatorProcessorBaseCriteriaProvider {

    /**
     * Rebuilds each projection against the created entity. The visitor extracts the projected
     * field name, the alias selects the origin table id from fieldNameToTableIdMap, and the entity
     * field found there supplies the new name and type while the alias is kept. For example, alias
     * "sales" mapped to table "t1" with field name "amount" becomes a field projection on the
     * entity's t1 amount field, still aliased "sales". Order is kept, and one missing field aborts
     * the whole call with an exception.
     */
    private static List<Projection> getNewProjections(EntityCreation entity, List<Projection> projections, Map<String, String> fieldNameToTableIdMap) {
        ProjectionFieldNameVisitor nameVisitor = new ProjectionFieldNameVisitor();
        List<Projection> newProjections = new ArrayList<>();
        for (Projection projection : projections) {
            String fieldName = (String) projection.accept((ExtendProjectionVisitor) nameVisitor);
            Field field = getFieldInEntity(entity, fieldName, fieldNameToTableIdMap.get(projection.getAlias()));
            Projection newProjection = BaseProjections.field(field.getName(), field.getType(), projection.getAlias());
            newProjections.add(newProjection);
        }
        return newProjections;
    }

    /**
     * Looks the field up by origin table and name; an absent field throws
     * EntityBuildNoFieldFoundException with the table id in its message instead of returning null.
     */
    private static Field getFieldInEntity(EntityCreation entity, String fieldName, String originTableId) {
        Optional<Field> field = entity.getField(originTableId, fieldName);
        if (field.isPresent()) {
            return field.get();
        }
        throw new EntityBuildNoFieldFoundException(fieldName, "entryId is " + originTableId);
    }

    /**
     * 获取基础查询器的适配器准备属性
     */
    private static CriteriaAdaptorProperty getCriteriaAdaptorProperty(Set<String> tableIds, EntityCreateContext entityCreateContext) {
        // An empty id set yields a property with no tables and no fields.
        if (CollectionUtils.isEmpty(tableIds)) {
            return CriteriaAdaptorProperty.create();
        }
        Map<String, EntryInfo> tables = new HashMap<>();
        Map<String, FieldInfo> fields = new HashMap<>();
        // Each id is put into both maps even when the provider has no entry or field info for it;
        // in that case the stored value is null.
        tableIds.forEach(id -> {
            EntryInfo table = entityCreateContext.getEntityCreatorConfProvider().getEntryInfo(id).orElse(null);
            FieldInfo fieldInfo = entityCreateContext.getEntityCreatorConfProvider().getFieldInfo(id, entityCreateContext).orElse(null);
            tables.put(id, table);
            fields.put(id, fieldInfo);
        });
        return CriteriaAdaptorProperty.create(tables, fields);
    }

    /**
     * Only a positive count means a limit; 0 or any negative value gives criteria with no limit.
     */
    private static boolean isLimit(int rowCount) {
        return rowCount > 0;
    }

    private static BaseCriteria createLimitCriteria(Entity entity, List<Projection> fields, int rowCount, List<Condition> conditions) {
        return new BaseCriteriaBuilder()
                .setEntity(entity)
                .setLimit(new LimitImpl(rowCount, 0))
                .setProjections(fields)
                .setConditions(conditions)
                .build();
    }

    private static BaseCriteria createCriteria(Entity entity, List<Projection> fields, List<Condition> conditions) {
        return new BaseCriteriaBuilder()
                .setEntity(entity)
                .setProjections(fields)
                .setConditions(conditions)
                .build();
    }

    @Override
    public BaseCriteria createBaseCriteria(String rootTable, List<String> tableIds, List<Projection> projections, Map<String, String> fieldNameToTableIdMap, EntityCreateContext entityCreateContext, UserRowAuthority[] userRowAuthorities) {
        // The parser is built for the root table alone. The tables it asks to expand are added to
        // the requested ids, and the HashSet keeps an id that appears in both only once.
        AuthParser userParser = AuthRowUtils.createAuthParser(Collections.singleton(rootTable), userRowAuthorities);
        Set<String> expandedTableIds = new HashSet<>();
        expandedTableIds.addAll(userParser.getExpandTables());
        expandedTableIds.addAll(tableIds);
        // The complex creator roots the entity at rootTable, builds each table with the
        // single-table extract creator, and receives the merged ids as unpathed entry ids.
        EntityCreation entityCreation = EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setVariable(entityCreateContext)
                .setRootTable(rootTable)
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator())
                .setUnPathedEntryInfoIds(expandedTableIds)
                .build());
        Entity entity = entityCreation.get();
        // Projections are remapped only after the entity exists, because their fields are resolved
        // inside it.
        List<Projection> newProjections = getNewProjections(entityCreation, projections, fieldNameToTableIdMap);
        // Permission conditions come from the parser's filter applied to the built entity. The
        // adaptor metadata uses the entry ids the entity actually contains, not the requested
        // list.
        return createCriteria(entityCreateContext.getRowCount(), newProjections, entity, PermissionConditionUtils.getPermConditions(userParser.getAuthFilter(), entity), entityCreation.getEntryIdsInEntity(), entityCreateContext);
    }

    /**
     * Chooses limited or unlimited criteria from rowCount, then adapts the result. tables is
     * copied into a HashSet so each duplicate id is looked up once. For example, rowCount 500
     * takes the limited branch with LimitImpl(500, 0), while rowCount 0 takes the unlimited one.
     */
    @Override
    public BaseCriteria createCriteria(int rowCount, List<Projection> fields, Entity entity, List<Condition> conditions, Collection<String> tables, EntityCreateContext entityCreateContext) {
        BaseCriteria criteria;
        if (isLimit(rowCount)) {
            criteria = createLimitCriteria(entity, fields, rowCount, conditions);
        } else {
            criteria = createCriteria(entity, fields, conditions);
        }
        return CriteriaAdaptors.baseCriteriaAdapt(criteria, getCriteriaAdaptorProperty(new HashSet<>(tables), entityCreateContext));
    }

    /**
     * Returns a delegating provider that answers every call from configProvider except
     * getPathsBetweenTable, which returns an empty list whenever currentTableId is at either end.
     * For example, with current table "t1", paths between "t1" and "t2" come back empty, while
     * paths between "t2" and "t3" are delegated. getRelations, getRelationsBetweenTwoTables and
     * getTableAvailablePath still pass through unfiltered.
     */
    @NotNull
    @Override
    public EntityCreatorConfProvider getConfProviderExcludeCurrentTableRelation(String currentTableId, EntityCreatorConfProvider configProvider) {
        return new EntityCreatorConfProvider() {
            @Override
            public Optional<EntryInfo> getEntryInfo(String entryInfoId) {
                return configProvider.getEntryInfo(entryInfoId);
            }

            @Override
            public Optional<FieldInfo> getFieldInfo(String entryInfoId, EntityCreateContext createContext) {
                return configProvider.getFieldInfo(entryInfoId, createContext);
            }

            @Override
            public List<RelationPath> getPathsBetweenTable(String leftEntryInfoId, String rightEntryInfoId) {
                if (!CompareUtils.isEqual(currentTableId, leftEntryInfoId) && !CompareUtils.isEqual(currentTableId, rightEntryInfoId)) {
                    return configProvider.getPathsBetweenTable(leftEntryInfoId, rightEntryInfoId);
                }
                return Collections.emptyList();
            }

            @Override
            public List<Relation> getRelations() {
                return configProvider.getRelations();
            }

            @Override
            public List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor pathVisitor) {
                return configProvider.getRelationsBetweenTwoTables(primaryTableId, attachTableId, pathVisitor);
            }

            @Override
            public Map<PathInfo, List<RelationPath>> getTableAvailablePath(String tableId) {
                return configProvider.getTableAvailablePath(tableId);
            }

            @Override
            public Optional<FieldInfo> getCommonFieldInfo(String entryInfoId, EntityCreateContext createContext) {
                return configProvider.getCommonFieldInfo(entryInfoId, createContext);
            }

            @Override
            public Optional<EntryInfo> getEntryInfoByName(String entryInfoName) {
                return configProvider.getEntryInfoByName(entryInfoName);
            }

            @Override
            public Optional<String> getTableTransferName(String name) {
                return configProvider.getTableTransferName(name);
            }

            @Override
            public Optional<PackageInfo> getPackageByEntryInfoId(String entryInfoId) {
                return configProvider.getPackageByEntryInfoId(entryInfoId);
            }

            @Override
            public Set<String> getAuthTableIds(String tableTransferName) {
                return configProvider.getAuthTableIds(tableTransferName);
            }

            @Override
            public boolean isAvailableForEtl() {
                return configProvider.isAvailableForEtl();
            }
        };
    }
}
