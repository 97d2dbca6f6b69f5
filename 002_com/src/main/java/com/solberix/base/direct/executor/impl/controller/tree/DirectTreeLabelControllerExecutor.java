/*
 * Builds a tree-label widget result that marks selected values: execute queries the tree twice,
 * once with the widget's filters and once with all dimension conditions removed, and merges
 * selection paths found in the unfiltered tree into the filtered one. getResult then runs a
 * TreeLabelOperator over that merged tree to get the selected labels and the option lists.
 */
package com.solberix.base.direct.executor.impl.controller.tree;

import com.solberix.api.model.Tree;
import com.solberix.base.api.result.TreeLabelWidgetResult;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.base.direct.adapter.impl.controller.DirectTreeLabelControllerAdapter;
import com.solberix.base.direct.api.DirectEngineExecutor;
import com.solberix.base.direct.executor.AbstractWidgetDirectExecutor;
import com.solberix.base.direct.impl.executor.output.SelectListsCreator;
import com.solberix.base.direct.impl.executor.output.TreeLabelOperator;
import com.solberix.base.impl.executor.model.ListSelectedValuesTree;
import com.solberix.base.impl.executor.model.SelectedValuesAddedTree;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class DirectTreeLabelControllerExecutor extends AbstractWidgetDirectExecutor<TreeLabelWidgetResult, Tree, DirectTreeLabelControllerAdapter> {

    private DirectTreeLabelOptions treeOptions;

    public DirectTreeLabelControllerExecutor(DirectTreeLabelControllerAdapter adapter) {
        super(adapter);
        this.treeOptions = adapter.getTreeLabelOptions();
    }

    @Override
    public Tree execute() {
        HyperCriteria criteria = adapter.getCriteria();
        logCriteria(criteria);
        Tree tree = getTreeByCriteria(criteria);
        // The second query drops every dimension condition, so the operator below works on the
        // whole tree rather than the filtered one; only the first criteria is logged.
        final Tree noFilterTree = getTreeByCriteria(new HyperCriteriaBuilder(criteria)
                .setDimensionConditions(new ArrayList<>()).build());
        return getSelectedValuesAddedTree(tree, noFilterTree);
    }

    /**
     * Copies each set into a list in the set's iteration order; an empty input gives an empty
     * list.
     */
    private List<List<String>> transformCollections(List<Set<String>> itemSets) {
        List<List<String>> itemLists = new ArrayList<List<String>>();
        if (CollectionUtils.isNotEmpty(itemSets)) {
            for (Set<String> itemSet : itemSets) {
                itemLists.add(new ArrayList<String>(itemSet));
            }

        }
        return itemLists;
    }

    private Tree getSelectedValuesAddedTree(Tree tree, Tree noFilterTree) {
        TreeLabelOperator operator = new TreeLabelOperator(noFilterTree, treeOptions.getSelectedValues(), treeOptions.getFloors());
        // The operator's sets are turned into lists together with the selected values and wrapped
        // as the highlight part of the returned tree.
        ListSelectedValuesTree highLightTree = new ListSelectedValuesTree(null, SelectListsCreator.transform(operator.execute(), treeOptions.getSelectedValues()));
        return new SelectedValuesAddedTree(null, tree, highLightTree);
    }

    @Override
    public TreeLabelWidgetResult getResult() {
        // Calls execute, so both engine queries run again on every getResult call.
        TreeLabelOperator operator = new TreeLabelOperator(this.execute(), treeOptions.getSelectedValues(), treeOptions.getFloors());
        return new TreeLabelWidgetResult(operator.getSelectLabels(), transformCollections(operator.execute()));
    }


    private Tree getTreeByCriteria(HyperCriteria criteria) {
        return DirectEngineExecutor.executeTree(criteria);
    }
}
