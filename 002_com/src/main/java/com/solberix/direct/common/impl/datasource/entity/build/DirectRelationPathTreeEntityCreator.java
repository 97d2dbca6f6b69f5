/*
 * Builds one entity from a root table and a list of relation path trees by walking each tree
 * depth-first. Each table on a path is built through the supplied callback with an alias from
 * AliasCreator. The alias is keyed by the relation path leading to that table, so the same table
 * reached by two paths gets two aliases. In the join branch, each relation becomes a left join in
 * JoinEntityBuilder and the walk goes on from the attached table. Otherwise relations are
 * collected as EntryRelation objects and wrapped, with the joined root, in a RelationEntityImpl.
 * create stores its result, and the helpers rely on fields set during that first call.
 */
package com.solberix.direct.common.impl.datasource.entity.build;

import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.base.driver.DriverType;
import com.solberix.base.relation.EntryRelation;
import com.solberix.base.relation.EntryRelationImpl;
import com.solberix.common.api.datasource.entity.build.EntityCreateContext;
import com.solberix.common.api.datasource.entity.build.EntityCreation;
import com.solberix.common.api.datasource.entity.build.pathtree.RelationPathTree;
import com.solberix.common.impl.datasource.entity.build.EntityAliasHelper;
import com.solberix.common.impl.datasource.entity.build.RelationEntityCreation;
import com.solberix.direct.common.api.helper.DirectModified;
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

@DirectModified(message = "")
class DirectRelationPathTreeEntityCreator {
    private final String rootEntryInfoId;
    private final List<RelationPathTree> attachPaths;
    private final BiFunction<String, String, EntityCreation> tableEntityCreator;
    private final EntityCreateContext variable;
    private EntityCreation resultEntity;
    /**
     * Set in createWithPath from the root entity; addJoin uses it, so the tree walk is only valid
     * inside create.
     */
    private JoinEntityBuilder joinEntityBuilder;
    private DriverType rootEntityEngineType;
    private EntityCreation rootEntity;
    private AliasCreator aliasCreator;

    DirectRelationPathTreeEntityCreator(String rootEntryInfoId, List<RelationPathTree> attachPaths, BiFunction<String, String, EntityCreation> tableEntityCreator, EntityCreateContext variable) {
        this.rootEntryInfoId = rootEntryInfoId;
        this.attachPaths = attachPaths;
        this.tableEntityCreator = tableEntityCreator;
        this.variable = variable;
    }


    EntityCreation create() {
        if (null == resultEntity) {
            // The AliasCreator is created before the walk so that the root's alias request is the
            // first one for its table id.
            aliasCreator = new AliasCreator();
            resultEntity = createWithPath();
        }
        return resultEntity;
    }

    private EntityCreation createWithPath() {
        // The root is built under the null path key, and as the first request for its id it gets
        // the unsuffixed alias.
        rootEntity = createEntity(rootEntryInfoId, null);
        joinEntityBuilder = new JoinEntityBuilder().setRoot(rootEntity.get());
        rootEntityEngineType = rootEntity.get().getEntityType();
        List<EntryRelation> selectedEntryRelations = new ArrayList<>();
        for (RelationPathTree tree : attachPaths) {
            // Each tree is walked from the root with an empty travelled list, and the
            // EntryRelations from all trees are gathered into one list.
            selectedEntryRelations.addAll(travelTree(true, rootEntity, tree, Collections.emptyList()));
        }
        // When any EntryRelation was collected, the joined root and those relations' attached
        // entities are wrapped in one relation entity; otherwise the join result alone is
        // returned.
        if (CollectionUtils.isNotEmpty(selectedEntryRelations)) {
            List<Entity> attachedTableEntries = selectedEntryRelations.stream().map(i -> i.getAttachedRelationModel().getEntity()).collect(Collectors.toList());
            return createResultCreation(createRelationEntity(joinEntityBuilder.build(), selectedEntryRelations, attachedTableEntries), aliasCreator.getAliasMap());
        }
        return createResultCreation(joinEntityBuilder.build(), aliasCreator.getAliasMap());
    }

    /**
     * For each child relation, builds the attached table under the alias of the full path so far
     * and resolves the relation's primary fields on the current primary entity. It then either
     * joins and recurses, or folds the subtree into an EntryRelation.
     */
    private List<EntryRelation> travelTree(boolean joinAvailable, EntityCreation primaryEntityCreation, RelationPathTree relationPathTree, List<Relation> traveledRelations) {
        List<EntryRelation> result = new ArrayList<>();
        for (Map.Entry<Relation, RelationPathTree> entry : relationPathTree.getAttachTableIdRelationMap().entrySet()) {
            Relation currentRelation = entry.getKey();
            RelationPathTree currentChildRelationPathTree = entry.getValue();
            // Each branch gets its own copy of the path, so root to A to B travels [r1, r2] while
            // a sibling C under A travels [r1, r3].
            List<Relation> currentTraveledRelations = addTraveledRelations(traveledRelations, currentRelation);
            EntityCreation currentAttach = createEntity(currentRelation.getAttachedTableId(), getRelationPath(currentTraveledRelations));
            List<Field> currentPrimaryFields = getFields(primaryEntityCreation, currentRelation.getPrimaryFieldId().getIds());
            // joinAvailable starts true from createWithPath, and isEntityAvailableForJoin returns
            // true, so from the root the join branch is taken.
            if (joinAvailable && isEntityAvailableForJoin(currentAttach)) {
                List<Field> currentAttachedFields = getFields(currentAttach, currentRelation.getAttachedFieldId().getIds());
                addJoin(primaryEntityCreation, currentAttach, currentPrimaryFields, currentAttachedFields);
                result.addAll(travelTree(joinAvailable, currentAttach, currentChildRelationPathTree, currentTraveledRelations));
            } else {
                // The attached table and its whole subtree are folded into one entity. The
                // attached fields are then found under the attached table's own alias, because the
                // folded entity carries more than one table.
                EntityCreation attachedEntity = getAttachedEntityByTree(currentAttach, currentChildRelationPathTree, currentTraveledRelations);
                List<Field> currentAttachedFields = getFields(attachedEntity, currentRelation.getAttachedFieldId().getIds(), currentAttach.get().getAlias());
                result.add(new EntryRelationImpl(currentPrimaryFields, primaryEntityCreation.get(), currentAttachedFields, attachedEntity.get()));
            }
        }
        return result;
    }

    /**
     * A leaf tree returns the entity unchanged. Otherwise the subtree is walked with joins
     * disabled, so every descendant relation becomes an EntryRelation. The result is wrapped with
     * an empty alias map and an empty table set.
     */
    private EntityCreation getAttachedEntityByTree(EntityCreation primaryEntityCreation, RelationPathTree relationPathTree, List<Relation> traveledRelations) {
        if (relationPathTree.isEnd()) {
            return primaryEntityCreation;
        } else {
            List<EntryRelation> attachedEntryRelations = new ArrayList<>();
            attachedEntryRelations.addAll(travelTree(false, primaryEntityCreation, relationPathTree, traveledRelations));
            List<Entity> attachedEntries = attachedEntryRelations.stream().map(i -> i.getAttachedRelationModel().getEntity()).collect(Collectors.toList());
            RelationEntityImpl entity = createRelationEntity(primaryEntityCreation.get(), attachedEntryRelations, attachedEntries);
            return new RelationEntityCreation(entity, Collections.emptyMap(), Collections.emptySet());
        }
    }

    /**
     * 是否可以直连
     */
    @DirectModified(message = "直连所有都视为可join")
    private boolean isEntityAvailableForJoin(EntityCreation entityCreation) {
        return true;
    }

    private void addJoin(EntityCreation primaryEntity, EntityCreation attachedEntity, List<Field> primaryFields, List<Field> attachedFields) {
        // All joins go into the single builder started from the root, so they accumulate in walk
        // order.
        joinEntityBuilder.addLeftJoin(primaryEntity.get(), primaryFields, attachedEntity.get(), attachedFields);
    }

    private List<Field> getFields(EntityCreation entityCreation, List<String> fieldIds) {
        return getFields(entityCreation, fieldIds, entityCreation.get().getAlias());
    }

    /**
     * Turns each field id into a field name with FieldIdUtils and looks it up under the given
     * alias, keeping the order of fieldIds. The first missing field throws
     * EntityBuildNoFieldFoundException naming the field id and its table.
     */
    private List<Field> getFields(EntityCreation entityCreation, List<String> fieldIds, String alias) {
        List<Field> attachedFields = new ArrayList<>();
        for (String fieldId : fieldIds) {
            String fieldName = FieldIdUtils.getFieldNameFromRealFieldId(fieldId);
            Optional<Field> fieldOptional = entityCreation.getFieldWithAlias(alias, fieldName);
            if (!fieldOptional.isPresent()) {
                throw new EntityBuildNoFieldFoundException(fieldName, "can not find field " + fieldId + " in table " + FieldIdUtils.getTableIdByFieldID(fieldId));
            }
            attachedFields.add(fieldOptional.get());
        }
        return attachedFields;
    }

    /**
     * The same path always yields the same alias, because AliasCreator caches by path.
     */
    private EntityCreation createEntity(String tableId, RelationPath relationPath) {
        return tableEntityCreator.apply(tableId, aliasCreator.getAlias(relationPath, tableId));
    }


    private List<Relation> addTraveledRelations(List<Relation> traveledRelations, Relation relation) {
        List<Relation> currentTravelRelation = new ArrayList<>(traveledRelations);
        currentTravelRelation.add(relation);
        return currentTravelRelation;
    }

    /**
     * An empty list gives a RelationPath with no path set, which is distinct from the null key the
     * root uses.
     */
    private RelationPath getRelationPath(List<Relation> currentTraveledRelation) {
        RelationPath currentPath = new RelationPath();
        if (CollectionUtils.isNotEmpty(currentTraveledRelation)) {
            currentPath.setPath(currentTraveledRelation);
        }
        return currentPath;
    }

    private RelationEntityCreation createResultCreation(Entity entity, Map<RelationPath, String> pathEntityMap) {
        // The table ids are the union over all trees, matching what DirectRelationEntityCreator
        // used to decide coverage.
        Set<String> tableIds = attachPaths.stream().map(RelationPathTree::getTablesInTree).flatMap(Collection::stream).collect(Collectors.toSet());
        return new RelationEntityCreation(entity, pathEntityMap, tableIds);
    }

    private RelationEntityImpl createRelationEntity(Entity rootEntity, List<EntryRelation> entryRelations, List<Entity> attachedTableEntries) {
        return new RelationEntityImpl("RE", rootEntity, attachedTableEntries, entryRelations, true);
    }

    /**
     * Assigns one alias per distinct RelationPath, using RelationPath equality as the map key, and
     * numbers repeated uses of a table id. The alias map is handed out as is and becomes part of
     * the result creation.
     */
    private static class AliasCreator {
        private Map<RelationPath, String> aliasMap = new HashMap<>();
        private Map<String, Integer> aliasIndexMap = new HashMap<>();

        String getAlias(RelationPath relations, String entryinfoId) {
            // The first request for a path creates a new alias; later requests for an equal path
            // return the stored one.
            return aliasMap.computeIfAbsent(relations, k -> getNewAlias(entryinfoId));
        }

        Map<RelationPath, String> getAliasMap() {
            return aliasMap;
        }

        /**
         * For a table T, the first path gets the base alias and stores 1, the second distinct path
         * gets base plus "_1" and stores 2, and the third gets "_2".
         */
        private String getNewAlias(String entryinfoId) {
            Integer i = aliasIndexMap.get(entryinfoId);
            if (null == i) {
                aliasIndexMap.put(entryinfoId, 1);
                return EntityAliasHelper.createEntityAlias(entryinfoId);
            } else {
                aliasIndexMap.put(entryinfoId, i + 1);
                return EntityAliasHelper.createEntityAlias(entryinfoId) + "_" + String.valueOf(i);
            }
        }
    }
}
