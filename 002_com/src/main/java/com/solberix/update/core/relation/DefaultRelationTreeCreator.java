/*
 * Builds a RelationTree by a depth-first walk over down relations from rootId, with one creator
 * per child table. The searched list, multiPathPoint, relationTreeMap and preRelation are handed
 * to every child creator, so the whole walk shares them. path is copied for each child, so it
 * holds only the ancestors of the current branch. A table reached again from another branch is not
 * expanded twice: its stored subtree is attached as a clone, and every relation leading to it is
 * gathered in multiPathPoint.
 */
package com.solberix.update.core.relation;

import com.solberix.spider.common.api.structure.relation.Relation;
import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultRelationTreeCreator {

    private String rootId;
    private List<String> searched = new ArrayList<>();//已经建立过RelationTree的tableId
    private List<String> path = new ArrayList<>();//当前最新节点，一个树枝的tableId（未建立relationTree的节点）
    private RelationConfigWrapper relationConfiguration;
    private Map<String, List<Relation>> multiPathPoint;
    private Map<String, RelationTree> relationTreeMap = new HashMap<>();//已经建立过RelationTree，并且存储管理，当发现循环之后，去获取对应的RelationTree返回
    private Map<String, Relation> preRelation = new HashMap<>();//第一次发现循环，第一条relation路径

    /**
     * base on rootId get relationTree
     */
    public DefaultRelationTreeCreator(String rootId, List<String> searched, List<String> path, RelationConfigWrapper relationConfiguration, Map<String, List<Relation>> multiPathPoint) {
        this.rootId = rootId;
        this.searched = searched;
        this.path = path;
        this.relationConfiguration = relationConfiguration;
        this.multiPathPoint = multiPathPoint;//第2-n次发现循环，到循环点的路径集合

    }

    public DefaultRelationTreeCreator(String rootId, List<String> searched, List<String> path, RelationConfigWrapper relationConfiguration, Map<String, List<Relation>> multiPathPoint, Map<String, RelationTree> relationTreeMap, Map<String, Relation> preRelation) {
        this.rootId = rootId;
        this.searched = searched;
        this.path = path;
        this.relationConfiguration = relationConfiguration;
        this.multiPathPoint = multiPathPoint;
        this.relationTreeMap = relationTreeMap;
        this.preRelation = preRelation;
    }

    public RelationTree create() {
        // The root is marked before its children are read, so a relation from a descendant back to
        // it is seen as already searched.
        searched.add(rootId);
        path.add(rootId);
        List<Relation> downRelations = relationConfiguration.getDownRelationsByTableId(rootId);//获取所有的子节点关联关系


        List<RelationTree> relationTreeList = new ArrayList<>();//子树集合
        List<Relation> rootId2downRelations = new ArrayList<>();
        if (CollectionUtils.isEmpty(downRelations)) {//表为叶子节点
            return getCurrentRelationTrees(rootId, relationTreeList, rootId2downRelations);
        }
        for (Relation relation : downRelations) {
            String attachedTableId = relation.getAttachedTableId();
            relation.getPrimaryTableId();

            //有环判断
            if (searched.contains(attachedTableId)) {
                if (path.contains(attachedTableId)) {//防止从叶子节点到根节点之间的连接
                    continue;
                } else {//避免重复阅读 存储禁查点
                    // The first time a shared table is met again, its list is seeded with the
                    // relation that first reached it, taken from preRelation. For example, with
                    // A→B→D and A→C→D, visiting C records [B→D, C→D] under D.
                    if (multiPathPoint.get(attachedTableId) == null) {
                        multiPathPoint.put(attachedTableId, new ArrayList<Relation>());
                        Relation firstPathRelation = getPreFirstPathRelation(attachedTableId);//获取不被裁减的子节点
                        if(firstPathRelation!=null){
                            multiPathPoint.get(attachedTableId).add(firstPathRelation);
                        }
                    }
                    multiPathPoint.get(attachedTableId).add(relation);
                    // A clone is attached rather than the stored tree itself, and the relation is
                    // kept only when such a subtree exists.
                    if (relationTreeMap.get(attachedTableId) != null) {
                        relationTreeList.add(relationTreeMap.get(attachedTableId).clone());
                        rootId2downRelations.add(relation);
                    }


                    continue;
                }
            }
            //没环，按照base节点负责

            List<String> newPath = new ArrayList<>();
            // Each child gets its own copy of the path, so tables on a sibling branch stay
            // searched but are not treated as ancestors.
            newPath.addAll(path);
            rootId2downRelations.add(relation);
            // Remembered so that a later second path to this table can recover the first relation.
            preRelation.put(attachedTableId, relation);
            RelationTree relationTree = new DefaultRelationTreeCreator(attachedTableId, searched, newPath, relationConfiguration, multiPathPoint, relationTreeMap, preRelation).create();
            // Stored after the child finishes, so later branches reaching the same table can reuse
            // it.
            relationTreeMap.put(attachedTableId, relationTree);
            relationTreeList.add(relationTree);

        }

        return new RelationTreeImpl(rootId, relationTreeList, rootId2downRelations);


    }

    private Relation getPreFirstPathRelation(String pointTableId) {
        return preRelation.get(pointTableId);
    }

    private RelationTree getCurrentRelationTrees(String rootId, List<RelationTree> relationTreeList, List<Relation> relations) {
        return new RelationTreeImpl(rootId, relationTreeList, relations);
    }


}
