/*
 * Computes, per tree depth, the node values that survive a per-depth selection. selectLabels holds
 * one filter list per depth, and itemLabels collects kept values without duplicates in first-seen
 * order. execute is the entry point; getSelectLabels shows a pruned selection only after it runs.
 * Otherwise filterSelect records which values exist down to depth floors, the selection is cut to
 * them, and filterTree runs with the cut selection.
 */
package com.solberix.base.spider.impl.executor.output;

import com.solberix.api.model.Tree;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TreeLabelOperator {
    private Tree tree;
    /**
     * Depth at which filterSelect applies the selection; a negative value skips that pruning pass.
     */
    private int floors;
    /**
     * Replaced by the pruned selection when execute runs with floors zero or above.
     */
    private List<List<String>> selectLabels;
    private List<Set<String>> itemLabels;


    public TreeLabelOperator(Tree tree, List<List<String>> selectLabels, int floors) {
        this.tree = tree;
        this.selectLabels = selectLabels;
        this.floors = floors;
    }
    public List<List<String>> getSelectLabels(){
        return this.selectLabels;
    }
    public Tree getTree(){
        return this.tree;
    }

    public List<Set<String>> execute() {
        // With no selection, every value in the tree is returned, grouped by depth.
        if (selectLabels.size() == 0) {
            itemLabels = TreeLabelUtils.getTreeLabelByTree(tree);
            return itemLabels;
        }
        itemLabels = initEmptyLabelList(selectLabels.size());
        if (floors < 0) {
            filterTree();
        } else {
            filterSelect();
            selectLabels = TreeLabelUtils.filterSelectValues(selectLabels, itemLabels);
            itemLabels = initEmptyLabelList(selectLabels.size());
            filterTree();
        }
        return itemLabels;
    }

    private void filterSelect() {
        for (int i = 0; i < tree.getSize(); i++) {
            filterSelect(tree.getNode(i), 0);
        }
    }

    private boolean filterSelect(Tree treeNode, int floor) {
        boolean match = true;
        String value = (String) treeNode.getValue();
        if (floor == floors && !TreeLabelUtils.select(selectLabels.get(floor), value)) {
            match = false;
        }
        // Above depth floors a node is recorded when any descendant path reaches a match at
        // floors; its match is just that result.
        if (floor < floors) {
            boolean currentFliter = false;
            for (int i = 0; i < treeNode.getSize(); i++) {
                currentFliter |= filterSelect(treeNode.getNode(i), floor + 1);
            }
            if (currentFliter) {
                itemLabels.get(floor).add(value);
            }
            match &= currentFliter;
        } else {
            // At or past floors a value is recorded even if it fails the selection. Deeper levels
            // are visited only under a matching node, and their return values are ignored.
            if (floor + 1 < selectLabels.size() && match) {
                for (int i = 0; i < treeNode.getSize(); i++) {
                    filterSelect(treeNode.getNode(i), floor + 1);
                }
            }
            itemLabels.get(floor).add(value);
        }
        return match;
    }

    private void filterTree() {
        for (int i = 0; i < tree.getSize(); i++) {
            filterValue(tree.getNode(i), 0, true);
        }
    }

    /**
     * A node is recorded only when it and every ancestor match and, above the last level, some
     * child also matches, so branches shorter than selectLabels add nothing. Example: with
     * selection [[A],[_*_]] over A(x,y), B(z), x, y and A are kept; z is visited with filter
     * false, giving [{A},{x,y}].
     */
    private boolean filterValue(Tree treeNode, int floor, boolean filter) {
        boolean match = true;
        String value = (String) treeNode.getValue();
        if (!TreeLabelUtils.select(selectLabels.get(floor), value)) {
            match = false;
        }
        if (floor + 1 < selectLabels.size()) {
            boolean currentFliter = false;
            for (int i = 0; i < treeNode.getSize(); i++) {
                currentFliter |= filterValue(treeNode.getNode(i), floor + 1, match && filter);
            }
            if (currentFliter && filter && match) {
                itemLabels.get(floor).add(value);
            }
            return currentFliter && match;
        }
        if (filter) {
            itemLabels.get(floor).add(value);
        }
        return match;
    }


    private List<Set<String>> initEmptyLabelList(int floor) {
        List<Set<String>> lists = new ArrayList<Set<String>>();
        for (int i = 0; i < floor; i++) {
            lists.add(new LinkedHashSet<String>());
        }
        return lists;
    }
}
