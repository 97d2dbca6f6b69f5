/*
 * Turns a root table and a list of relation path trees into one entity. The root table entity is
 * created first, and each tree is then walked depth-first. Each table reached is created under an
 * alias keyed by its path of relations from the root. A table with the root's driver type that
 * passes the joinable check is left-joined into a JoinEntityBuilder, and the walk goes on joining
 * below it. Otherwise the subtree under it is wrapped into a nested relation entity and returned
 * as an EntryRelation. create() must run before the helpers, because it sets up aliasCreator,
 * rootEntity, joinEntityBuilder and the engine type they read.
 */
package com.solberix.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.base.relation.EntryRelation;
import com.solberix.base.relation.EntryRelationImpl;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.helper.EntityJoinableManager;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.impl.criterion.entity.RelationEntityImpl;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationPath;
import com.solberix.spider.common.impl.datasource.entity.build.EntityBuildNoFieldFoundException;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

class RelationPathTreeEntityCreator {
    private final String rootEntryInfoId;
    private final List<RelationPathTree> attachPaths;
    private final BiFunction<String, String, EntityCreation> tableEntityCreator;
    private final EntityCreateContext variable;
    private EntityCreation resultEntity;
    private JoinEntityBuilder joinEntityBuilder;
    private DriverType rootEntityEngineType;
    private EntityCreation rootEntity;
    private AliasCreator aliasCreator;

    RelationPathTreeEntityCreator(String rootEntryInfoId,
                                  List<RelationPathTree> attachPaths,
                                  BiFunction<String, String, EntityCreation> tableEntityCreator,
                                  EntityCreateContext variable) {
        this.rootEntryInfoId = rootEntryInfoId;
        this.attachPaths = attachPaths;
        this.tableEntityCreator = tableEntityCreator;
        this.variable = variable;
    }

    EntityCreation create() {
        if (null == resultEntity) {
            // createEntity reads aliasCreator, so it must exist before createWithPath runs.
            this.aliasCreator = new AliasCreator();
            this.resultEntity = createWithPath();
        }
        return resultEntity;
    }

    private EntityCreation createWithPath() {
        // The root is keyed by a null path, which HashMap accepts, so the root gets the plain
        // alias of its table id before any other table takes one.
        rootEntity = createEntity(rootEntryInfoId, null);
        joinEntityBuilder = new JoinEntityBuilder().setRoot(rootEntity.get());
        // Only attached tables whose driver type equals this one can be joined.
        rootEntityEngineType = rootEntity.get().getEntityType();
        List<EntryRelation> selectedEntryRelations = new ArrayList<>();
        for (RelationPathTree tree : attachPaths) {
            // Each tree starts from the root with joining allowed and an empty path.
            selectedEntryRelations.addAll(travelTree(true, rootEntity, tree, Collections.emptyList()));
        }
        // With no relations left over, the joined entity alone is the result; otherwise it becomes
        // the root of a relation entity over the leftover relations.
        if (CollectionUtils.isNotEmpty(selectedEntryRelations)) {
            List<Entity> attachedTableEntries = selectedEntryRelations.stream()
                    .map(i -> i.getAttachedRelationModel().getEntity())
                    .collect(Collectors.toList());
            return createResultCreation(
                    createRelationEntity(joinEntityBuilder.build(), selectedEntryRelations, attachedTableEntries),
                    aliasCreator.getAliasMap());
        } else {
            return createResultCreation(joinEntityBuilder.build(), aliasCreator.getAliasMap());
        }
    }

    /**
     * Joins attached tables to the primary entity while allowed; otherwise returns relations to nested entities.
     */
    private List<EntryRelation> travelTree(boolean joinAvailable,
                                           EntityCreation primaryEntityCreation,
                                           RelationPathTree relationPathTree,
                                           List<Relation> traveledRelations) {
        List<EntryRelation> result = new ArrayList<>();
        for (Map.Entry<Relation, RelationPathTree> entry : relationPathTree.getAttachTableIdRelationMap().entrySet()) {
            Relation currentRelation = entry.getKey();
            RelationPathTree currentChildRelationPathTree = entry.getValue();
            // Each branch gets its own copy of the path, so siblings never share it. Two routes to
            // the same table therefore form two paths and get two aliases.
            List<Relation> currentTraveledRelations = addTraveledRelations(traveledRelations, currentRelation);
            EntityCreation currentAttach = createEntity(currentRelation.getAttachedTableId(), getRelationPath(currentTraveledRelations));
            // Primary fields are resolved under the primary entity's own alias; a missing field
            // throws EntityBuildNoFieldFoundException.
            List<Field> currentPrimaryFields = getFields(primaryEntityCreation, currentRelation.getPrimaryFieldId().getIds());
            // Once a node is refused a join, its whole subtree is walked with joinAvailable false,
            // so nothing under it is joined.
            if (joinAvailable && isEntityAvailableForJoin(currentAttach)) {
                List<Field> currentAttachedFields = getFields(currentAttach, currentRelation.getAttachedFieldId().getIds());
                addJoin(primaryEntityCreation, currentAttach, currentPrimaryFields, currentAttachedFields);
                // A joined child can still add EntryRelations from deeper nodes that could not be
                // joined.
                result.addAll(travelTree(joinAvailable, currentAttach, currentChildRelationPathTree, currentTraveledRelations));
            } else {
                EntityCreation attachedEntity = getAttachedEntityByTree(currentAttach, currentChildRelationPathTree, currentTraveledRelations);
                // attachedEntity may be a nested relation entity wrapping currentAttach, so the
                // fields are looked up under currentAttach's alias rather than its own.
                List<Field> currentAttachedFields = getFields(attachedEntity, currentRelation.getAttachedFieldId().getIds(),
                        currentAttach.get().getAlias());
                result.add(new EntryRelationImpl(currentPrimaryFields, primaryEntityCreation.get(), currentAttachedFields, attachedEntity.get()));
            }
        }
        return result;
    }

    private EntityCreation getAttachedEntityByTree(EntityCreation primaryEntityCreation,
                                                   RelationPathTree relationPathTree,
                                                   List<Relation> traveledRelations) {
        // A leaf node needs no nesting, so the table entity itself is the attached side.
        if (relationPathTree.isEnd()) {
            return primaryEntityCreation;
        }
        List<EntryRelation> attachedEntryRelations = new ArrayList<>();
        attachedEntryRelations.addAll(travelTree(false, primaryEntityCreation, relationPathTree, traveledRelations));
        List<Entity> attachedEntries = attachedEntryRelations.stream()
                .map(entryRelation -> entryRelation.getAttachedRelationModel().getEntity()).collect(Collectors.toList());
        RelationEntityImpl entity = createRelationEntity(primaryEntityCreation.get(), attachedEntryRelations, attachedEntries);
        // The nested creation carries empty alias and table maps; the aliases stay in the shared
        // aliasCreator and reach the caller through the top-level result.
        return new RelationEntityCreation(entity, Collections.emptyMap(), Collections.emptySet());
    }

    private boolean isEntityAvailableForJoin(EntityCreation entityCreation) {
        DriverType entityType = entityCreation.get().getEntityType();
        // Both conditions must hold. A table of the same driver type is still not joined if
        // EntityJoinableManager rejects it for this context.
        return rootEntityEngineType == entityType && EntityJoinableManager.INSTANCE.check(entityCreation, variable);
    }

    private void addJoin(EntityCreation primaryEntity,
                         EntityCreation attachedEntity,
                         List<Field> primaryFields,
                         List<Field> attachedFields) {
        joinEntityBuilder.addLeftJoin(primaryEntity.get(), primaryFields, attachedEntity.get(), attachedFields);
    }


    private List<Field> getFields(EntityCreation entityCreation, List<String> fieldIds) {
        return getFields(entityCreation, fieldIds, entityCreation.get().getAlias());
    }

    private List<Field> getFields(EntityCreation entityCreation, List<String> fieldIds, String alias) {
        List<Field> attachedFields = new ArrayList<>();
        for (String fieldId : fieldIds) {
            // The real field id is reduced to a field name for the lookup. The table id named in
            // the error message is taken from the same field id.
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            Optional<Field> fieldOptional = entityCreation.getFieldWithAlias(alias, fieldName);
            if (!fieldOptional.isPresent()) {
                throw new EntityBuildNoFieldFoundException(fieldName,
                        "can not find field " + fieldId + " in table " + FieldIdUtils.getTableIdByFieldID(fieldId));
            }
            attachedFields.add(fieldOptional.get());
        }
        return attachedFields;
    }


    private EntityCreation createEntity(String tableId, RelationPath relationPath) {
        // The alias is taken or reused for the path before the table entity is built.
        return tableEntityCreator.apply(tableId, aliasCreator.getAlias(relationPath, tableId));
    }

    private List<Relation> addTraveledRelations(List<Relation> traveledRelations, Relation relation) {
        List<Relation> currentTravelRelation = new ArrayList<>(traveledRelations);
        currentTravelRelation.add(relation);
        return currentTravelRelation;
    }

    private RelationPath getRelationPath(List<Relation> currentTraveledRelation) {
        RelationPath currentPath = new RelationPath();
        // An empty path leaves the RelationPath's path unset, not set to an empty list.
        if (CollectionUtils.isNotEmpty(currentTraveledRelation)) {
            currentPath.setPath(currentTraveledRelation);
        }
        return currentPath;
    }

    private RelationEntityCreation createResultCreation(Entity entity, Map<RelationPath, String> pathEntityMap) {
        // The table set is the union of the tables in all trees, with duplicates collapsed.
        Set<String> tableIds = attachPaths.stream().map(RelationPathTree::getTablesInTree).flatMap(Collection::stream).collect(Collectors.toSet());
        return new RelationEntityCreation(entity, pathEntityMap, tableIds);
    }


    private RelationEntityImpl createRelationEntity(Entity rootEntity, List<EntryRelation> entryRelations, List<Entity> attachedTableEntries) {
        return new RelationEntityImpl("RE", rootEntity, attachedTableEntries, entryRelations, true);
    }

    private static class AliasCreator {
        private Map<RelationPath, String> aliasMap = new HashMap<>();
        private Map<String, Integer> aliasIndexMap = new HashMap<>();

        String getAlias(RelationPath relations, String entryinfoId) {
            // The same path returns its cached alias without advancing the table's counter.
            return aliasMap.computeIfAbsent(relations, k -> getNewAlias(entryinfoId));
        }

        Map<RelationPath, String> getAliasMap() {
            return aliasMap;
        }


        /**
         * For a table id X, the first new path gets X's base alias and stores 1. The second gets
         * base plus "_1" and stores 2, and the third gets base plus "_2".
         */
        private String getNewAlias(String entryinfoId) {
            Integer i = aliasIndexMap.get(entryinfoId);
            if (null == i) {
                aliasIndexMap.put(entryinfoId, 1);
                return EntityAliasHelper.createEntityAlias(entryinfoId);
            } else {
                aliasIndexMap.put(entryinfoId, i + 1);
                return EntityAliasHelper.createEntityAlias(entryinfoId) + "_" + i;
            }
        }
    }
}
