/*
 * Selected when the routing key equals CUSTOMPATH. It builds one tree from tableId with
 * CustomSelectPathExpandRelationTreeCreator, whose children are filtered by the configured custom
 * paths. That tree is returned as a single-element list, so unlike the all-path strategy no
 * further variants are produced.
 */
package com.solberix.update.core.relation.strategy;

import com.solberix.spider.common.api.structure.relation.RelationConfigWrapper;
import com.solberix.update.core.impl.group.meta.RelationTree;
import com.solberix.utils.CompareUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomSelectPathRelationTreeCreatorStrategy implements RelationTreeCreatorStrategy {

    @Override
    public List<RelationTree> process(String tableId, RelationConfigWrapper relationConfiguration) {
        CustomSelectPathExpandRelationTreeCreator treeCreator = new CustomSelectPathExpandRelationTreeCreator(tableId, relationConfiguration);

        RelationTree originRelationTree = treeCreator.create();
        List<RelationTree> computeTreeList = new ArrayList<>();
        computeTreeList.add(originRelationTree);
        return computeTreeList;
    }

    @Override
    public boolean match(String s) {
        return CompareUtils.isEqual(RelationTreeCreatorStrategy.CUSTOMPATH, s);
    }
}
