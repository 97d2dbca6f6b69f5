/*
 * Builds a tree-label widget result from two queries on the session's table. execute runs the
 * criteria as given, then runs it again with the condition list replaced by an empty one. It
 * returns the filtered tree combined with the selected values that a TreeLabelOperator finds in
 * the unfiltered tree. getRealResult gives that combined tree to a second TreeLabelOperator built
 * from the same selected values and floors. It returns that operator's select labels together with
 * its value sets turned into lists.
 */
package com.solberix.base.direct.impl.executor;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.model.BITableKey;
import com.solberix.api.model.Tree;
import com.solberix.base.api.result.TreeLabelWidgetResult;
import com.solberix.base.api.widget.options.DirectTreeLabelOptions;
import com.solberix.base.direct.api.BITableExecutor;
import com.solberix.base.direct.impl.adapter.controller.TreeLabelControllerAdapter;
import com.solberix.base.direct.impl.executor.output.SelectListsCreator;
import com.solberix.base.direct.impl.executor.output.TreeLabelOperator;
import com.solberix.base.impl.executor.model.ListSelectedValuesTree;
import com.solberix.base.impl.executor.model.SelectedValuesAddedTree;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TreeLabelControllerExecutor extends AbstractWidgetExecutor<TreeLabelWidgetResult, Tree, TreeLabelControllerAdapter> {

    /**
     * 维度对应的配置列表
     */
    private DirectTreeLabelOptions treeOptions;

    public TreeLabelControllerExecutor(TreeLabelControllerAdapter adapter) {
        super(adapter);
        this.treeOptions = adapter.getTreeLabelOptions();
    }

    @Override
    public Tree execute() {
        BICriteria biCriteria = adapter.getCriteria();
        logCriteria(biCriteria);
        BITableKey biTableKey = adapter.getDirectSession().getBiTableKey();
        Tree tree = getTreeByCriteria(biTableKey, biCriteria);
        // Same criteria with every condition dropped, so the selected values are matched against
        // all values of the table rather than only those left by the filter.
        Tree noFilterTree = getTreeByCriteria(biTableKey,
                new BICriteriaBuilder(biCriteria)
                        .setBIConditions(new ArrayList<>())//删掉Filter过滤条件
                        .build()
        );
        return getSelectedValuesAddedTree(tree, noFilterTree);
    }

    /**
     * Copies each set into a new list in the set's iteration order; a null or empty input gives an
     * empty list, never null.
     */
    private List<List<String>> transformCollections(List<Set<String>> itemSets) {
        List<List<String>> itemLists = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(itemSets)) {
            for (Set<String> itemSet : itemSets) {
                itemLists.add(new ArrayList<>(itemSet));
            }
        }
        return itemLists;
    }

    private Tree getSelectedValuesAddedTree(Tree tree, Tree noFilterTree) {
        // Works on the unfiltered tree, so a selected value that the filter removed can still be
        // found and added to the result.
        TreeLabelOperator operator = new TreeLabelOperator(noFilterTree, treeOptions.getSelectedValues(), treeOptions.getFloors());
        ListSelectedValuesTree listSelectedValuesTree = new ListSelectedValuesTree(null, SelectListsCreator.transform(operator.execute(), treeOptions.getSelectedValues()));
        return new SelectedValuesAddedTree(null, tree, listSelectedValuesTree);
    }

    @Override
    protected TreeLabelWidgetResult getRealResult() {
        // execute issues both table queries, so each result costs two queries plus two operator
        // runs, one inside execute and one here.
        TreeLabelOperator operator = new TreeLabelOperator(execute(), treeOptions.getSelectedValues(), treeOptions.getFloors());
        return new TreeLabelWidgetResult(operator.getSelectLabels(), transformCollections(operator.execute()));
    }

    private Tree getTreeByCriteria(BITableKey biTableKey, BICriteria criteria) {
        return BITableExecutor.executeTreeController(biTableKey, criteria, adapter.getCriteriaProperty());
    }
}
