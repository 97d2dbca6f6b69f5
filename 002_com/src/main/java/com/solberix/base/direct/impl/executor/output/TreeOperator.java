/*
 * Builds, prunes, converts and prints trees of selectable values. Instance methods read the Tree
 * given to the constructor. getSelect, select and notSelect turn a nested map of selected keys
 * into a SimpleTree under a synthetic root. select and notSelect then add or remove one value and
 * collapse branches. Static helpers compare a selection tree with the full tree through isFull,
 * collapsing nodes whose full set of children is chosen. transTreeToMap turns a selection tree
 * back into nested maps, and the print methods dump trees to stdout or the logger for debugging.
 */
package com.solberix.base.direct.impl.executor.output;

import com.solberix.api.model.Cross;
import com.solberix.api.model.Tree;
import com.solberix.base.impl.executor.model.SimpleTree;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 树的选值、搜索和打印等操作
 */
public class TreeOperator {

    /**
     * Source tree read by every instance method; set only by the one-argument constructor, and the
     * static methods never touch it.
     */
    private Tree tree;

    public TreeOperator(Tree tree) {
        this.tree = tree;
    }

    public TreeOperator() {

    }

    /**
     * Mirrors the keys of selectValues as children of tree while walking the full tree
     * (simpleTree) in step by key. A key whose value is not a non-empty map counts as wholly
     * selected, so that key's children in the full tree are added under its new node. For example,
     * {A: {}} with full node A{a1, a2} yields A{a1, a2}.
     */
    private static void createSimpleTreeBySelectedValues(SimpleTree tree, Map<Object, Object> selectValues, SimpleTree simpleTree) {

        for (Object key : selectValues.keySet()) {
            SimpleTree childTree = new SimpleTree(key);
            tree.addChild(childTree);

            Object childValues = selectValues.get(key);
            // An empty map falls to the else branch on purpose: it means the whole branch is
            // chosen, not that nothing under it is.
            if (childValues instanceof Map && ((Map) childValues).size() > 0) {
                createSimpleTreeBySelectedValues(childTree, (Map<Object, Object>) childValues,
                        simpleTree.getNode(key));
            } else {
                // Null when the key does not exist in the full tree; the new node then stays a
                // leaf.
                SimpleTree tmpSimpleTree = simpleTree.getNode(key);
                if (tmpSimpleTree != null) {
                    for (int i = 0; i < tmpSimpleTree.getSize(); i++) {
                        childTree.addChild(tmpSimpleTree.getNode(i));
                    }
                }
            }
        }
    }

    /**
     * Substring match against each parent value; returns false for an empty array.
     */
    private static boolean isParentContainKeyWord(String[] parents, String keyWord) {
        for (int i = 0; i < parents.length; i++) {
            if (parents[i].contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从树的孩子节点中寻找对应的，如果没找到就返回null
     *
     * @param tree
     * @param value
     * @return
     */
    private static Tree getTreeNode(Tree tree, String value) {
        // Returns the first direct child that matches, scanning in index order.
        for (int i = 0; i < tree.getSize(); i++) {
            // An empty search string stands for a child whose value is null.
            if (value.equals("") && tree.getNode(i).getValue() == null) {
                return tree.getNode(i);
            }
            if (tree.getNode(i).getValue() != null && tree.getNode(i).getValue().equals(value)) {
                return tree.getNode(i);
            }
        }
        return null;
    }

    /**
     * 打印树结构，主要是方便debug
     *
     * @param tree
     */
    public static void printTree(Tree tree) {
        System.out.println();
        System.out.println("==========Tree==========");
        // Breadth-first walk that uses the list as a queue. Each node prints one line with its
        // value, its child count and its children's values.
        ArrayList<Tree> treeNode = new ArrayList<>();
        Tree tempNode;
        treeNode.add(tree);

        while (treeNode.size() > 0) {
            tempNode = treeNode.get(0);
            if (tempNode.getSize() > 0) {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]:\t");
            } else {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]");
            }
            for (int i = 0; i < tempNode.getSize(); i++) {
                treeNode.add(tempNode.getNode(i));
                System.out.print(tempNode.getNode(i).getValue() + "\t");
            }
            System.out.println();
            // The head is dropped only after its children are queued, so the loop ends when the
            // last leaf has been printed.
            treeNode.remove(0);
        }
    }

    /**
     * Depth-first dump to the logger: two spaces per level of depth, then the value, then each
     * summary separated by spaces.
     */
    public static void printTreePretty(Tree tree, int deep) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < deep; i++) {
            builder.append("  ");
        }
        builder.append(tree.getValue()).append(" - ");
        for (int i = 0; i < tree.getSummarySize(); i++) {
            double summary = tree.getSummary(i);
            builder.append(summary).append(" ");
        }
        FineLoggerFactory.getLogger().info(builder.toString());
        for (int i = 0; i < tree.getSize(); i++) {
            Tree childNode = tree.getNode(i);
            printTreePretty(childNode, deep + 1);
        }
    }

    public static void printTreePretty(Tree tree) {
        printTreePretty(tree, 0);
    }

    /**
     * 打印树结构，主要是方便debug，带summary
     *
     * @param tree
     */


    public static void printTreeWithSummary(Tree tree) {
        // Same breadth-first layout as printTree, with each node's own summaries appended in
        // getSummary's format.
        System.out.println();
        System.out.println("==========Tree==========");
        ArrayList<Tree> treeNode = new ArrayList<>();
        Tree tempNode;
        treeNode.add(tree);

        while (treeNode.size() > 0) {
            tempNode = treeNode.get(0);
            if (tempNode.getSize() > 0) {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]:\t]" + getSummary(tempNode));
            } else {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]" + getSummary(tempNode));
            }
            for (int i = 0; i < tempNode.getSize(); i++) {
                treeNode.add(tempNode.getNode(i));
                System.out.print(tempNode.getNode(i).getValue() + "\t");
            }
            System.out.println();
            treeNode.remove(0);
        }
    }

    /**
     * 打印树结构，主要是方便debug，带summary
     *
     * @param xTree
     */


    public static void printXTreeWithSummary(Tree xTree, Cross cross) {
        // Each x node's summaries are read from the cross against the root of the cross's y tree,
        // which gives the x node's totals across all y values.
        System.out.println();
        System.out.println("==========Tree==========");
        ArrayList<Tree> treeNode = new ArrayList<>();
        Tree tempNode;
        treeNode.add(xTree);

        while (treeNode.size() > 0) {
            tempNode = treeNode.get(0);
            if (tempNode.getSize() > 0) {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]:\t]"
                        + getCrossSummary(tempNode, cross.getYTree(), cross));
            } else {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]"
                        + getCrossSummary(tempNode, cross.getYTree(), cross));
            }
            for (int i = 0; i < tempNode.getSize(); i++) {
                treeNode.add(tempNode.getNode(i));
                System.out.print(tempNode.getNode(i).getValue() + "\t");
            }
            System.out.println();
            treeNode.remove(0);
        }
    }

    /**
     * Mirror of printXTreeWithSummary: each y node is paired with the root of the cross's x tree.
     */
    public static void printYTreeWithSummary(Tree yTree, Cross cross) {
        System.out.println();
        System.out.println("==========Tree==========");
        ArrayList<Tree> treeNode = new ArrayList<>();
        Tree tempNode;
        treeNode.add(yTree);

        while (treeNode.size() > 0) {
            tempNode = treeNode.get(0);
            if (tempNode.getSize() > 0) {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]:\t]"
                        + getCrossSummary(cross.getXTree(), tempNode, cross));
            } else {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]"
                        + getCrossSummary(cross.getXTree(), tempNode, cross));
            }
            for (int i = 0; i < tempNode.getSize(); i++) {
                treeNode.add(tempNode.getNode(i));
                System.out.print(tempNode.getNode(i).getValue() + "\t");
            }
            System.out.println();
            treeNode.remove(0);
        }
    }


    /**
     * Formats summaries as "{ 1.0, 2.0}" for the values 1.0 and 2.0; a node with no summaries
     * gives "{ }".
     */
    private static String getSummary(Tree tempNode) {
        StringBuilder builder = new StringBuilder("{ ");
        for (int i = 0; i < tempNode.getSummarySize(); i++) {
            builder.append(tempNode.getSummary(i));
            if (i != tempNode.getSummarySize() - 1) {
                builder.append(", ");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * The number of summaries comes from the x node, and each value is looked up in the cross for
     * the (x, y) pair.
     */
    private static String getCrossSummary(Tree xTree, Tree yTree, Cross cross) {
        StringBuilder builder = new StringBuilder("{ ");
        for (int i = 0; i < xTree.getSummarySize(); i++) {
            builder.append(cross.getSummary(i,xTree,yTree));
            if (i != xTree.getSummarySize() - 1) {
                builder.append(", ");
            }
        }
        builder.append("}");
        return builder.toString();
    }

    /**
     * 根据所选的值将树转换成新树
     *
     * @param root
     * @param selectValues
     */
    private static void createSimpleTreeBySelectedValues(SimpleTree root, Map selectValues) {
        // A value that is a map is treated as the nested map for the next level.
        for (Object key : selectValues.keySet()) {
            // Unlike the three-argument overload, leaf keys are not filled in from the full tree;
            // a key whose value is not a map becomes a leaf.
            SimpleTree childTree = new SimpleTree(key);
            root.addChild(childTree);
            Object childValues = selectValues.get(key);
            // An empty map recurses without adding anything, so that node also ends as a leaf.
            if (childValues instanceof Map) {
                createSimpleTreeBySelectedValues(childTree, (Map) childValues);
            }
        }
    }


    /**
     * 调整已选值，将同级已选值都选中的上一级选中
     *
     * @param selectedValues
     * @return
     */
    public static Tree adjustSelectValues(Map<Object, Object> selectedValues, Tree tree) {
        // Builds the selection tree with wholly selected keys expanded, then parse strips the
        // children of any non-root node that covers its counterpart in the full tree. For example,
        // full A{a1, a2} with both selected ends as a leaf A, meaning all of A is selected.
        TreeOperator treeOperator = new TreeOperator(tree);
        Tree selectTree = treeOperator.getSelect(selectedValues);
        SimpleTree simpleTree = SimpleTree.transfer(selectTree);
        parse(simpleTree, SimpleTree.transfer(tree));
        return simpleTree;
    }


    /**
     * True when node has, by value and recursively, every child of fullNode; extra children in
     * node do not make it false. The size check rejects early: A{a1} against full A{a1, a2} fails
     * because 1 < 2. With limit set to Integer.MAX_VALUE the final check always passes; a smaller
     * limit makes a match at exactly that depth count as not full.
     */
    public static boolean isFull(SimpleTree node, SimpleTree fullNode, int deep, int limit) {
        if (node == null || fullNode == null) {
            return false;
        }
        // Two leaves match; the caller has already paired them by value.
        if (node.getSize() == 0 && fullNode.getSize() == 0) {
            return true;
        } else if (node.getSize() >= fullNode.getSize()) {
            for (SimpleTree child : fullNode.getChilds()) {
                SimpleTree target = node.getNode(child.getValue());
                if (target == null || !isFull(target, child, deep + 1, limit)) {
                    return false;
                }
            }
            return limit != deep;
        }
        return false;
    }


    /**
     * The synthetic root has no parent, so it is never collapsed; only real value nodes are.
     */
    private static void parse(SimpleTree simpleTree, SimpleTree fullTree) {
        if (simpleTree.getParent() != null && isFull(simpleTree, fullTree, 0, Integer.MAX_VALUE)) {
            simpleTree.removeChilds();
        }
        if (simpleTree != null) {
            // Each child is paired with the child of the full node that has the same value, so
            // both trees descend in step. A collapsed node has no children left, so the loop skips
            // it.
            for (int i = 0; i < simpleTree.getChilds().size(); i++) {
                SimpleTree node = simpleTree.getNode(i);
                parse(node, getMatchNode(node, fullTree));
            }
        }
    }

    /**
     * Turns a selection tree back into nested maps, with leaves mapped to empty maps. The root (no
     * parent) wraps the result under its own value: root R with child A{a1} gives {R: {A: {a1:
     * {}}}}. A root with no children gives {}, without R.
     */
    public static Map<Object, Object> transTreeToMap(SimpleTree simpleTree) {
        if (CollectionUtils.isEmpty(simpleTree.getChilds())) {
            return new HashMap<>();
        }

        Map<Object, Object> newMap = new HashMap<Object, Object>();
        int childSize = simpleTree.getSize();
        if (simpleTree.getParent() != null) {
            for (int i = 0; i < childSize; i++) {
                SimpleTree child = simpleTree.getNode(i);
                newMap.put(child.getValue(), transTreeToMap(child));
            }
        } else {
            Map<Object, Object> allChildMap = new HashMap<>();
            for (int i = 0; i < childSize; i++) {
                SimpleTree child = simpleTree.getNode(i);
                allChildMap.put(child.getValue(), transTreeToMap(child));
            }
            newMap.put(simpleTree.getValue(), allChildMap);
        }
        return newMap;
    }

    /**
     * Returns the first child of fullTree whose value equals simpleTree's value under
     * CompareUtils.isEqual, or null if there is none.
     */
    private static SimpleTree getMatchNode(SimpleTree simpleTree, SimpleTree fullTree) {
        return fullTree.getChilds().stream().filter(x -> CompareUtils.isEqual(x.getValue(), simpleTree.getValue())
        ).findFirst().orElse(null);
    }

    /**
     * function : 根据关键字搜索数据
     *
     * @param keyWord
     * @return
     */
    public Tree search(String keyWord) {
        return SimpleTree.filter(tree, keyWord);
    }


    /**
     * Builds the expanded selection tree, then unselects notSelectedValue under the given parents
     * path. Only a top-level unselect, with parents null, is followed by modify's collapse.
     */
    public Tree notSelect(Map<Object, Object> selectValues, String notSelectedValue, String[] parents) {
        SimpleTree simpleTree = SimpleTree.transfer(tree);
        SimpleTree root = new SimpleTree("root@9530");
        createSimpleTreeBySelectedValues(root, selectValues, simpleTree);
        notSelectRemoveChild(root, notSelectedValue, parents);
        if (parents == null) {
            modify(root, simpleTree);
        }
        return root;
    }

    /**
     * Looks for root's value among the direct children of the full tree. The synthetic root is not
     * found there, so the method recurses into its children. A top-level node whose child count
     * equals the full node's child count loses its children: full A with three children and
     * selected A with three children becomes a leaf A. Only counts are compared, and only one
     * level.
     */
    private void modify(SimpleTree root, SimpleTree allSimpleTree) {
        SimpleTree current = allSimpleTree.getNode(root.getValue());
        if (current == null) {
            for (int i = 0; i < root.getSize(); i++) {
                SimpleTree child = root.getNode(i);
                modify(child, allSimpleTree);
            }
        } else {
            if (CompareUtils.isEqual(current.getSize(), (root.getSize()))) {
                root.removeChilds();
            }
        }
    }

    /**
     * With an empty path the value is removed at the top level. Otherwise the path is walked, and
     * nothing happens if any step is missing.
     */
    private void notSelectRemoveChild(SimpleTree root, String notSelectedValue, String[] parents) {
        if (parents == null || parents.length == 0) {
            root.removeChild(notSelectedValue);
            return;
        }

        SimpleTree tmpNode = root;
        for (int i = 0; i < parents.length; i++) {
            tmpNode = tmpNode.getNode(parents[i]);
            if (tmpNode == null) {
                return;
            }
        }

        // Removing the only child would leave an empty branch, so the parent itself is unselected
        // one level up instead, and this repeats upward. For example, with parents [A, B], B
        // holding only x, and A holding more than one child, unselecting x removes B from A.
        if (tmpNode.getSize() > 1) {
            tmpNode.removeChild(notSelectedValue);
        } else {
            String[] newParents = deleteLastElement(parents);
            notSelectRemoveChild(root, tmpNode.getValue().toString(), newParents);
        }
    }

    /**
     * Callers pass only arrays with at least one element; the result is empty when one element is
     * given.
     */
    private String[] deleteLastElement(String[] parents) {
        int length = parents.length - 1;

        String[] newParents = new String[length];
        for (int i = 0; i < length; i++) {
            newParents[i] = parents[i];
        }
        return newParents;
    }


    /**
     * function : 获取已选值树
     *
     * @param selectValues
     * @return
     */
    public Tree getSelect(Map<Object, Object> selectValues) {
        // Wholly selected keys are expanded to their full-tree children, as in the three-argument
        // builder.
        SimpleTree simpleTree = SimpleTree.transfer(tree);
        SimpleTree root = new SimpleTree("root@9528");

        createSimpleTreeBySelectedValues(root, selectValues, simpleTree);
        return root;
    }

    /**
     * function : 获取未选值树
     */
    public Tree selecting(String[] parents, String keyWord) {
        // Follows the parents path down from the tree's root and returns the node reached by the
        // last step.
        if (parents == null || parents.length <= 0) {
            return tree;
        }

        //寻找到要筛选的树的位置
        Tree targetNode = getTreeNode(tree, parents[0]);
        for (int i = 1; i < parents.length; i++) {
            targetNode = getTreeNode(targetNode, parents[i]);
        }
        return targetNode;
    }

    /**
     * Order matters. The plain selection tree is built first, then the branch for the current
     * value is added or reused. Next, keyword matches are placed under that branch's leaf. Last,
     * the filled levels are collapsed against the full-tree node at the same branch.
     */
    public Tree select(Map<Object, Object> selectValues, String currentSelectValue, String[] parents, String keyWord) {
        SimpleTree simpleTree = SimpleTree.transfer(tree);
        SimpleTree root = new SimpleTree("root@9530");

        //create selected tree by selected values
        createSimpleTreeBySelectedValues(root, selectValues);
        //add current select nod and parents in selected tree
        String[] branch = (String[]) ArrayUtils.add(parents, currentSelectValue);
        // Leaf is the node for currentSelectValue, created if it was not already selected.
        SimpleTree leaf = addSelectChild(root, branch);

        //add keyWord filter nod and its parents in selected tree
        if (keyWord != null) {
            addFilterNode(leaf, parents, currentSelectValue, keyWord);
        }
        //cut down the child nod which filled by sources
        cutFillChildNode(root, leaf, simpleTree.findNode(branch));

        return root;
    }

    /**
     * Locates the full-tree node at parents plus currentSelectValue, then hands it, the leaf and
     * the keyword to SimpleTree.filter.
     */
    private void addFilterNode(SimpleTree leaf, String[] parents, String currentSelectValue, String keyWord) {
        //寻找到要筛选的树的位置
        Tree targetNode = tree;
        if (parents != null && parents.length > 0) {

            targetNode = getTreeNode(tree, parents[0]);
            for (int i = 1; i < parents.length; i++) {
                targetNode = getTreeNode(targetNode, parents[i]);
            }
        }

        targetNode = getTreeNode(targetNode, currentSelectValue);
        SimpleTree.filter(targetNode, leaf, keyWord);
        return;
    }

    /**
     * Walks the branch from the root, reusing existing nodes and creating missing ones. After
     * adding a node it takes the child at the last index as the new one, and returns the deepest
     * node reached.
     */
    private SimpleTree addSelectChild(SimpleTree root, String[] branch) {
        SimpleTree tree = root;
        if (branch != null) {
            for (String value : branch) {
                SimpleTree node = (SimpleTree) getTreeNode(tree, value);
                if (node != null) {
                    tree = node;
                } else {
                    tree.addChild(new SimpleTree(value));
                    tree = tree.getNode(tree.getSize() - 1);
                }
            }
        }
        return tree;
    }

    /**
     * Moves up from the leaf and its full-tree counterpart in lockstep. While the leaf covers
     * every full child, its children are dropped and both pointers climb one level. The walk stops
     * at the first partial level, at a node without a parent, or on reaching a node whose value
     * equals the root's.
     */
    private void cutFillChildNode(SimpleTree root, SimpleTree leaf, SimpleTree node) {
        while (node.hasParent() && leaf.hasParent() && !leaf.isValueEquals(root)) {
            if (isFull(leaf, node, 0, Integer.MAX_VALUE)) {
                leaf.removeChilds();
                leaf = leaf.getParent();
                node = node.getParent();
            } else {
                break;
            }
        }
    }

}
