/*
 * Builds query criteria for ETL operator processing. createBaseCriteria merges the tables required
 * by row-level permissions with the requested tables, builds a complex entity rooted at the given
 * table, remaps each projection onto a field of that entity, and passes the permission condition
 * and the entity's tables to createCriteria. createCriteria adds a limit when rowCount is positive
 * and then adapts the criteria with entry and field info looked up for each table. A separate
 * wrapper hides every path that touches one chosen table.
 */
package com.solberix.direct.burger.etl.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.direct.generator.impl.condition.entity.permission.PermissionConditionHandler;
import com.solberix.common.api.authority.AuthParser;
import com.solberix.common.api.authority.AuthRowUtils;
import com.solberix.common.api.authority.user.UserRowAuthority;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.EntityCreatorConfProvider;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptorProperty;
import com.solberix.direct.common.api.datasource.criteria.CriteriaAdaptors;
import com.solberix.direct.common.api.datasource.entity.build.ComplexEntityCreatorProperty;
import com.solberix.direct.common.api.datasource.entity.build.EntityCreators;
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
     * Each projection keeps its alias but is rebuilt from the entity's own field name and type;
     * the alias is the key into fieldNameToTableIdMap that picks which table the field must come
     * from. For example, an alias "x" mapped to table "t1" resolves the visitor's field name
     * inside t1 only.
     */
    private static List<Projection> getNewProjections(EntityCreation entity, List<Projection> projections, Map<String, String> fieldNameToTableIdMap) {
        ProjectionFieldNameVisitor visitor = new ProjectionFieldNameVisitor();
        List<Projection> newProjections = new ArrayList<>();
        for (Projection projection : projections) {
            String fieldName = projection.accept(visitor);
            Field field = getFieldInEntity(entity, fieldName, fieldNameToTableIdMap.get(projection.getAlias()));
            Projection newProjection = BaseProjections.field(field.getName(), field.getType(), projection.getAlias());
            newProjections.add(newProjection);
        }
        return newProjections;
    }

    private static Field getFieldInEntity(EntityCreation entity, String fieldName, final String originTableId) {
        /*
         * 获取低库表id为originTableId、名字为fieldName的字段，因为可能和其他业务表的字段重名，所以必须要传表id。
         * */
        Optional<Field> field = entity.getField(originTableId, fieldName);
        if (field.isPresent()) {
            return field.get();
        }
        // A missing field aborts the whole projection remapping, so no partial criteria is built.
        throw new EntityBuildNoFieldFoundException(fieldName, "entryId is " + originTableId);
    }

    /**
     * An empty table set yields a property with no tables. Otherwise every id becomes a key in
     * both maps, even when the conf provider has no entry or field info for it, in which case the
     * stored value is null.
     */
    private static CriteriaAdaptorProperty getCriteriaAdaptorProperty(Set<String> tableIds, EntityCreateContext entityCreateContext) {
        if (CollectionUtils.isEmpty(tableIds)) {
            return CriteriaAdaptorProperty.create();
        }
        Map<String, EntryInfo> tables = new HashMap<>();
        Map<String, FieldInfo> fields = new HashMap<>();
        tableIds.forEach(id -> {
            EntryInfo table = entityCreateContext.getEntityCreatorConfProvider().getEntryInfo(id).orElse(null);
            FieldInfo fieldInfo = entityCreateContext.getEntityCreatorConfProvider().getFieldInfo(id, entityCreateContext).orElse(null);
            tables.put(id, table);
            fields.put(id, fieldInfo);
        });
        return CriteriaAdaptorProperty.create(tables, fields);
    }

    /**
     * Zero or a negative row count means no limit is applied.
     */
    private static boolean isLimit(int rowCount) {
        return rowCount > 0;
    }

    private static BaseCriteria createLimitCriteria(Entity entity, List<Projection> fields, int rowCount, List<Condition> conditions) {
        return new BaseCriteriaBuilder().setEntity(entity)
                .setLimit(new LimitImpl(rowCount, 0))
                .setProjections(fields)
                .setConditions(conditions)
                .build();
    }

    private static BaseCriteria createCriteria(Entity entity, List<Projection> fields, List<Condition> conditions) {
        return new BaseCriteriaBuilder().setEntity(entity)
                .setProjections(fields)
                .setConditions(conditions)
                .build();
    }

    /**
     * Builds a criteria restricted by the user's row authorities for the given root table.
     */
    @Override
    public BaseCriteria createBaseCriteria(String rootTable, List<String> tableIds, List<Projection> projections,
                                           Map<String, String> fieldNameToTableIdMap, EntityCreateContext entityCreateContext,
                                           UserRowAuthority[] userRowAuthorities) {

        // The parser is created first because its expanded tables must be part of the entity;
        // otherwise the permission filter could reference tables missing from it.
        AuthParser userParser = AuthRowUtils.createAuthParser(Collections.singleton(rootTable), userRowAuthorities);
        // A set is used so a table requested both by the caller and by the permission rules is
        // added only once.
        Set<String> expandedTableIds = new HashSet<>();
        expandedTableIds.addAll(userParser.getExpandTables());
        expandedTableIds.addAll(tableIds);

        EntityCreation entityCreation = EntityCreators.complexCreator().create(new ComplexEntityCreatorProperty.Builder()
                .setVariable(entityCreateContext)
                .setRootTable(rootTable)
                .setTableEntityCreator(EntityCreators.extractDataSingleCreator())
                .setUnPathedEntryInfoIds(expandedTableIds).build());

        // The entity must exist before projections are remapped and the permission condition is
        // parsed, since both resolve fields against it.
        Entity entity = entityCreation.get();
        List<Projection> newProjections = getNewProjections(entityCreation, projections, fieldNameToTableIdMap);
        // The tables passed on are those actually placed in the entity, not only the requested
        // ids, so adaptation covers joined tables as well.
        return createCriteria(entityCreateContext.getRowCount(), newProjections, entity
                , new PermissionConditionHandler().parseCondition(userParser.getAuthFilter(), entity)
                , entityCreation.getEntryIdsInEntity(), entityCreateContext);
    }

    /**
     * Chooses between the limited and unlimited builder by rowCount, then adapts the result using
     * entry and field info for each distinct table.
     */
    @Override
    public BaseCriteria createCriteria(int rowCount, List<Projection> fields, Entity entity, List<Condition> conditions, Collection<String> tables, EntityCreateContext entityCreateContext) {
        BaseCriteria criteria;
        if (isLimit(rowCount)) {
            criteria = createLimitCriteria(entity, fields, rowCount, conditions);
        } else {
            criteria = createCriteria(entity, fields, conditions);
        }
        // Copying into a HashSet removes duplicate table ids before each one is looked up.
        return CriteriaAdaptors.baseCriteriaAdapt(criteria, getCriteriaAdaptorProperty(new HashSet<>(tables), entityCreateContext));
    }


    /**
     * Returns a provider that delegates every call to configProvider except path lookup between
     * two tables.
     */
    @NotNull
    @Override
    public EntityCreatorConfProvider getConfProviderExcludeCurrentTableRelation(final String currentTableId, final EntityCreatorConfProvider configProvider) {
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
                /*
                 * 中间表不与自身表做关联
                 */
                if (CompareUtils.isEqual(currentTableId, leftEntryInfoId) || CompareUtils.isEqual(currentTableId, rightEntryInfoId)) {
                    return Collections.emptyList();
                }
                return configProvider.getPathsBetweenTable(leftEntryInfoId, rightEntryInfoId);
            }

            @Override
            public List<Relation> getRelations() {
                return configProvider.getRelations();
            }

            @Override
            public List<RelationPath> getRelationsBetweenTwoTables(String primaryTableId, String attachTableId, PathVisitor visitor) {
                return configProvider.getRelationsBetweenTwoTables(primaryTableId, attachTableId, visitor);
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
