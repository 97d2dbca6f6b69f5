/*
 * Converts a RelationTree into a JoinEntity in two passes over the tree. The first pass creates
 * one engine entity per node, aliased from its table id, and records each table id's alias in
 * tableIdEntityDummyMap. The second pass walks the tree again and adds every down relation as a
 * left join between those recorded aliases. The first pass must come first, because the join pass
 * only looks aliases up and gets null for a table it has not seen.
 */
package com.solberix.update.core.relation;

import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.JoinEntity;
import com.solberix.api.criterion.entity.SimpleJoinEntityBuilder;
import com.solberix.common.api.datasource.entity.build.update.LoadContext;
import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.utils.FieldIdUtils;
import com.solberix.spider.utils.FieldUtils;
import com.solberix.update.core.impl.base.api.engine.UpdateEngineFactory;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class RelationTree2JoinEntityParser {

    private LoadContext loadContext;
    /**
     * Filled by getAllEntity and read by addRelation; as a ConcurrentHashMap it rejects null keys
     * and values.
     */
    private Map<String, String> tableIdEntityDummyMap = new ConcurrentHashMap<>();

    public RelationTree2JoinEntityParser(LoadContext loadContext) {
        this.loadContext = loadContext;
    }

    public JoinEntity relationTree2JoinEntity(RelationTree tree) {
        List<Entity> allEntity = getAllEntity(tree);
        SimpleJoinEntityBuilder entityBuilder = new SimpleJoinEntityBuilder(allEntity);
        entityBuilder.setRoot(FieldUtils.createEntityAlias(tree.getRoot()));

        addRelation(tree, entityBuilder);
        return entityBuilder.build();
    }


    /**
     * Adds this node's own down relations before descending, so joins are added parent first, in
     * depth-first order.
     */
    private SimpleJoinEntityBuilder addRelation(RelationTree relationTree, SimpleJoinEntityBuilder builder) {
        List<RelationTree> childRelationTree = relationTree.getChildRelationTree();
        for (Relation relation : relationTree.getDownRelations()) {
            addRelation(relation, builder);
        }
        if (CollectionUtils.isNotEmpty(childRelationTree)) {
            childRelationTree.stream()
                    .forEach(childTree -> addRelation(childTree, builder));
        }
        return builder;
    }

    private SimpleJoinEntityBuilder addRelation(Relation relation, SimpleJoinEntityBuilder builder) {
        String primaryEntityAlias = tableIdEntityDummyMap.get(relation.getPrimaryTableId());
        String attachEntityAlias = tableIdEntityDummyMap.get(relation.getAttachedTableId());
        // Each side of a relation may span several fields; the name lists keep the order of the
        // field ids.
        List<String> primaryfieldNames = findFieldNames(relation.getPrimaryFieldId().getIds());
        List<String> attachfieldNames = findFieldNames(relation.getAttachedFieldId().getIds());
        builder.addRelation(primaryEntityAlias, primaryfieldNames, attachEntityAlias, attachfieldNames, JoinType.LEFT_JOIN);
        return builder;
    }

    /**
     * Protected so that a subclass can change how field ids map to names; by default the name is
     * read from the real field id.
     */
    protected List<String> findFieldNames(List<String> fieldids) {
        return fieldids.stream().map(this::findFieldName).collect(Collectors.toList());
    }

    protected String findFieldName(String fieldid) {
        return FieldIdUtils.getFieldNameFromRealFieldId(fieldid);
    }


    private List<Entity> getAllEntity(RelationTree tree) {
        List<Entity> entities = new ArrayList<>();
        String rootId = tree.getRoot();
        String entityAlias = FieldUtils.createEntityAlias(rootId);
        String dummyName = getDummyName(entityAlias);
        tableIdEntityDummyMap.put(rootId, entityAlias);
        Entity entity = UpdateEngineFactory.INSTANCE.provider().getEngineEntity(dummyName, entityAlias);
        entities.add(entity);
        if (CollectionUtils.isNotEmpty(tree.getChildRelationTree())) {
            tree.getChildRelationTree().stream().forEach(child -> entities.addAll(getAllEntity(child)));
        }
        return entities;
    }

    /**
     * Uses the load context's dummy name registered for this alias when there is one; otherwise
     * the alias itself serves as the name.
     */
    private String getDummyName(String entityAlias) {
        if (loadContext.getDummyMap().containsKey(entityAlias)) {
            return loadContext.getDummyMap().get(entityAlias);
        }
        return entityAlias;
    }
}
