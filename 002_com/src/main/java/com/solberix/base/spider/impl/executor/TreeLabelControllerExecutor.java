/*
 * Resolves a tree-label widget whose options hold one list of selected values per tree depth, plus
 * a floors index. execute queries the tree twice, once with the adapter's criteria and once with
 * its conditions cleared. It then pairs the filtered tree with the selected values that the
 * unfiltered tree still holds. getRealResult runs execute, then runs a TreeLabelOperator over that
 * tree to produce the selection and the per-depth item lists.
 */
package com.solberix.base.spider.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.TreeLabelWidgetResult;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.base.impl.executor.model.ListSelectedValuesTree;
import com.solberix.base.impl.executor.model.SelectedValuesAddedTree;
import com.solberix.base.spider.api.BITableExecutor;
import com.solberix.base.spider.impl.adapter.controller.TreeLabelControllerAdapter;
import com.solberix.base.spider.impl.executor.output.SelectListsCreator;
import com.solberix.base.spider.impl.executor.output.TreeLabelOperator;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TreeLabelControllerExecutor
    extends AbstractWidgetExecutor<TreeLabelWidgetResult, Tree, TreeLabelControllerAdapter> {
    private DirectTreeLabelOptions treeOptions;

    public TreeLabelControllerExecutor(TreeLabelControllerAdapter adapter) {
        super(adapter);
        treeOptions = adapter.getTreeLabelOptions();
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        Tree tree = getTreeByCriteria(biTableKey, biCriteria);
        // Same query with an empty condition list, so selected values are checked against every
        // value the table holds, not only those the current conditions keep.
        Tree noFilterTree = getTreeByCriteria(
            biTableKey,
            new BICriteriaBuilder(biCriteria)
            .setBIConditions(new ArrayList<>())
            .build()
        );
        return getSelectedValuesAddedTree(tree, noFilterTree);
    }

    /**
     * Each per-depth set becomes a list in the set's iteration order; null or empty input gives an
     * empty list.
     */
    private List<List<String>> transformCollections(List<Set<String>> itemSets) {
        List<List<String>> itemLists = new ArrayList<List<String>>();
        if (CollectionUtils.isNotEmpty(itemSets)) {
            for (Set<String> itemSet : itemSets) {
                itemLists.add(new ArrayList(itemSet));
            }
        }
        return itemLists;
    }
    private Tree getSelectedValuesAddedTree(Tree tree, Tree noFilterTree){
        TreeLabelOperator operator=new TreeLabelOperator(noFilterTree,treeOptions.getSelectedValues(),treeOptions.getFloors());
        // transform keeps, per depth, the selected values found in the operator's levels. When the
        // options' selected-values list is empty, transform pads that same list in place, and
        // getRealResult reads this list after execute.
        ListSelectedValuesTree listSelectedValuesTree = new ListSelectedValuesTree(null,SelectListsCreator.transform(operator.execute(),treeOptions.getSelectedValues()));
        return new SelectedValuesAddedTree(null,tree,listSelectedValuesTree);
    }

    @Override
    protected TreeLabelWidgetResult getRealResult() {
        TreeLabelOperator operator=new TreeLabelOperator(
            execute(),treeOptions.getSelectedValues(),treeOptions.getFloors());
        // Arguments evaluate left to right, so the labels are read before execute(), which may
        // swap a pruned selection into the operator.
        return new TreeLabelWidgetResult(operator.getSelectLabels(),transformCollections(operator.execute()));
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeTreeController(biTableKey, criteria, adapter.getCriteriaProperty());
    }
}
