/*
 * Describes a tree of table relations rooted at one table, with child subtrees, downstream
 * relations, traversal and relation removal.
 */
package com.solberix.update.core.impl.group.meta;

import com.solberix.spider.common.api.structure.relation.Relation;

import java.util.List;

public interface RelationTree{

    /**
     *根节点
     */
    String getRoot();

    /**
     *子关联节点
     */
    List<RelationTree> getChildRelationTree();

    /**
     *所有下级表关系概要
     */
    List<Relation> getDownRelations();

    /**
     *删除一个关联
     */
    void deleteRelation(Relation relation);

    /**
     *遍历关联树
     */
    List<RelationTree> traverseTree(String deviceId, Relation relation);

    /**
     *关系标记
     */
    String getIdentifier();
    /**
     *获取所有关联表
     */
    List<String> getRelationTableIds();

    /**
     * Declared here so every implementation exposes a public clone returning RelationTree.
     */
    RelationTree clone();

}
