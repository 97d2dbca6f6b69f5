/*
 * Converts between a full Tree, nested Map selections and SimpleTree selection trees, and prints
 * trees to standard output. Selections arrive as nested maps whose keys are node values and whose
 * values are child maps. The map is rebuilt as a SimpleTree under a synthetic root, optionally
 * ordered by the full tree. The selection is then compared with the full tree so that a fully
 * selected branch shrinks to a childless node. Instance methods read the full tree given to the
 * constructor; the static helpers take their trees as arguments.
 */
package com.solberix.base.impl.executor.output;

import com.solberix.api.model.Tree;
import com.solberix.base.impl.executor.model.SimpleTree;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.CompareUtils;
import com.fr.stable.ArrayUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

public class TreeOperator {

    /**
     * Full tree that every instance method reads; it is never modified here, since each method
     * works on a SimpleTree.transfer copy or on new nodes.
     */
    private Tree tree;

    public TreeOperator(Tree tree) {
        this.tree = tree;
    }

    /**
     * Leaves tree null, so only the static methods can be used on such an instance.
     */
    public TreeOperator() {
    }

    /**
     * 根据选择的值选择全表的数据
     *
     * @param tree
     * @param selectValues
     * @param simpleTree
     */
    private static void createSimpleTreeBySelectedValues(SimpleTree tree, Map<Object, Object> selectValues, SimpleTree simpleTree) {
        //要根据全表的顺序排序，不然切换排序后树的顺序也不一样
        //用于排序的，index小的需要靠前，没有index的往后排
        Map<SimpleTree, Integer> map = new HashMap<>();
        for (Object key : selectValues.keySet()) {
            SimpleTree childTree = new SimpleTree(key);
            Object childValues = selectValues.get(key);
            // Position of this key among the full node's direct children, or -1 when absent; it
            // orders the siblings and picks the full subtree to descend into.
            int index = getNodeIndex(simpleTree, key);
            map.put(childTree, index);
            // A non-empty child map means a partial selection, so recursion continues. An absent
            // key recurses against an empty placeholder tree, where every index is -1.
            if (null != childValues && (childValues instanceof Map && ((Map) childValues).size() > 0)) {
                createSimpleTreeBySelectedValues(childTree, (Map<Object, Object>) childValues, index < 0 ? new SimpleTree("") : simpleTree.getNode(index));
            } else {
                // A key with no sub-selection stands for its whole branch, so the full node's
                // children are attached under it.
                if (index >= 0) {
                    SimpleTree childSimpleTree = simpleTree.getNode(index);
                    for (int i = 0; i < childSimpleTree.getSize(); i++) {
                        childTree.addChild(childSimpleTree.getNode(i));
                    }
                }
            }
        }
        List<SimpleTree> list = new ArrayList<>(map.keySet());
        // Sorts siblings by full-tree order, with unfound keys last. Example: full children
        // [A,B,C] and keys {C,X,A} give indices 2,-1,0, so the order is A, C, X.
        list.sort((t1, t2) -> compareIndex(map.get(t1), map.get(t2)));
        for (SimpleTree t : list) {
            tree.addChild(t);
        }
    }

    /**
     * Negative indices mean "not found" and sort after all found ones: (-1,3) gives 1 and (3,-1)
     * gives -1. Two negatives compare equal.
     */
    private static int compareIndex(int i1, int i2) {
        if (i1 < 0 && i2 < 0) {
            return 0;
        } else if (i1 < 0) {
            return 1;
        } else if (i2 < 0) {
            return -1;
        }
        return Integer.compare(i1, i2);

    }

    /**
     * Linear scan using CompareUtils.isEqual on node values; returns the first match, or -1 for a
     * null tree or no match.
     */
    private static int getNodeIndex(Tree tree, Object key) {
        if(tree == null) {
            return -1;
        }
        return IntStream.range(0, tree.getSize())
                .filter(i -> CompareUtils.isEqual(tree.getNode(i).getValue(), key))
                .findFirst()
                .orElse(-1);

    }

    /**
     * 判断链式分组的父节点中是否有包含指定关键字的节点。
     *
     * @param parents
     * @param keyword
     * @return
     */
    private static boolean isParentContainKeyWord(String[] parents, String keyword) {
        // Substring test on each parent value, returning true at the first hit.
        for (int i = 0; i < parents.length; i++) {
            if (parents[i].contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static Tree getTreeNode(Tree tree, String value) {
        for (int i = 0; i < tree.getSize(); i++) {
            // An empty string matches a node whose value is null; otherwise values must be equal.
            // Returns null when no child matches.
            if (value.equals("") && tree.getNode(i).getValue() == null) {
                return tree.getNode(i);
            } else if (tree.getNode(i).getValue() != null && tree.getNode(i).getValue().equals(value)) {
                return tree.getNode(i);
            }
        }
        return null;
    }

    public static void printTree(Tree tree) {
        System.out.println();
        System.out.println("==========Tree==========");
        ArrayList<Tree> treeNode = new ArrayList<Tree>();
        treeNode.add(tree);
        // Breadth-first walk with the list as a FIFO queue. Each output line shows one node as
        // value[childCount] followed by its children's values.
        while (treeNode.size() > 0) {
            Tree tempNode = treeNode.get(0);
            if (tempNode.getSize() > 0) {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]:" + "\t");
            } else {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]");
            }
            for (int i = 0; i < tempNode.getSize(); i++) {
                treeNode.add(tempNode.getNode(i));
                System.out.print(tempNode.getNode(i).getValue() + "\t");
            }
            System.out.println();
            treeNode.remove(0);
        }
    }

    public static void printTreeWithSummary(Tree tree) {
        System.out.println();
        System.out.println("==========Tree==========");
        ArrayList<Tree> treeNode = new ArrayList<Tree>();
        treeNode.add(tree);
        while (treeNode.size() > 0) {
            Tree tempNode = treeNode.get(0);
            if (tempNode.getSize() > 0) {
                System.out.print(tempNode.getValue() + "[" + tempNode.getSize() + "]:" + "\t]" + getSummary(tempNode));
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
     * Joins the node's summaries as "{ a, b}"; a node without summaries gives "{ }".
     */
    private static String getSummary(Tree tempNode) {
        StringBuilder builder = new StringBuilder();
        builder.append("{ ");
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
     * 根据选择的值选择全表的数据
     *
     * @param tree
     * @param selectValues
     */
    private static void createSimpleTreeBySelectedValues(SimpleTree tree, Map selectValues) {
        // Mirrors the map in its own iteration order without consulting the full tree. Any
        // non-null value is cast to Map, and an empty map yields a leaf.
        for (Object key : selectValues.keySet()) {
            SimpleTree childTree = new SimpleTree(key);
            tree.addChild(childTree);
            Object childValues = selectValues.get(key);
            if (childValues != null) {
                createSimpleTreeBySelectedValues(childTree, (Map) childValues);
            }
        }
    }

    /**
     * 调整选择Map。 选择Map中的某些值可能已经无法在Tree中找到。
     * 这时需要将无法找到的值删除。
     * 数据格式为嵌套Map
     *
     * @param tree
     * @return
     */
    public static Tree adjustSelectValues(Map<Object, Object> selectedValues, Tree tree) {
        // Builds the selection ordered like the full tree, then collapses branches whose selection
        // matches the full tree completely.
        TreeOperator treeOperator = new TreeOperator(tree);
        SimpleTree simpleTree = SimpleTree.transfer(treeOperator.getSelect(selectedValues));
        parse(simpleTree, SimpleTree.transfer(tree));
        return simpleTree;
    }

    /**
     * Compares a selection node with its full-tree counterpart by value, recursively. With limit
     * Integer.MAX_VALUE it is true when node contains every full child and each is full in turn.
     * Example: full A{x,y} with selection A{x,y} gives true, while A{x} fails the size check.
     */
    public static boolean isFull(SimpleTree node, SimpleTree fullNode, int deep, int limit) {
        if (null == node || null == fullNode) {
            return false;
        }
        //如果都是叶子的话，认为是相等的
        if (node.getSize() == 0 && fullNode.getSize() == 0) {
            return true;
        }
        // Fewer children than the full node can never be complete.
        if (node.getSize() < fullNode.getSize()) {
            return false;
        }
        // Each full child is looked up in node by value; a missing one reaches the null check and
        // fails.
        for (SimpleTree child : fullNode.getChilds()) {
            SimpleTree target = node.getNode(child.getValue());
            if (!isFull(target, child, deep + 1, limit)) {
                return false;
            }
        }
        // A full leaf whose selection still has children is not treated as matching when no depth
        // limit is in use.
        if (limit == Integer.MAX_VALUE && fullNode.getSize() == 0 && node.getSize() > 0) {
            return false;
        }
        // With a finite limit, reaching exactly that depth counts as not full even though every
        // child matched.
        if (limit != deep) {
            return true;
        }
        return false;
    }

    private static void parse(SimpleTree simpleTree, SimpleTree fullTree) {
        // The node without a parent is never cleared; any other node matching its full counterpart
        // loses its children.
        if (simpleTree.getParent() != null && isFull(simpleTree, fullTree, 0, Integer.MAX_VALUE)) {
            simpleTree.removeChilds();
        }
        if (null != simpleTree && null != fullTree) {
            for (int i = 0; i < simpleTree.getChilds().size(); i++) {
                SimpleTree node = simpleTree.getNode(i);
                // Each selection child is paired with the full child of the same value. With no
                // match, fullTree is null, isFull returns false and the recursion stops below that
                // node.
                parse(node, getMatchNode(node, fullTree));
            }
        }
    }

    /**
     * 将树结构转为
     *
     * @param root
     * @return {id1:{..},id2:{}}
     */
    public static Map<Object, Object> transTreeToMap(SimpleTree root) {
        // A childless node maps to an empty map, so leaves appear as empty maps in the result.
        if (CollectionUtils.isEmpty(root.getChilds())) {
            return new HashMap<>();
        }
        Map<Object, Object> newMap = new HashMap<>();
        int childSize = root.getSize();
        // Below the root, the map is keyed by child values. The parentless root adds one level
        // keyed by its own value. Example: root R with A{a} and B gives {R:{A:{a:{}},B:{}}}.
        if (root.getParent() != null) {
            for (int i = 0; i < childSize; i++) {
                SimpleTree child = root.getNode(i);
                newMap.put(child.getValue(), transTreeToMap(child));
            }
        } else {
            Map<Object, Object> allChildMap = new HashMap<>();
            for (int i = 0; i < childSize; i++) {
                SimpleTree child = root.getNode(i);
                allChildMap.put(child.getValue(), transTreeToMap(child));
            }
            newMap.put(root.getValue(), allChildMap);
        }
        return newMap;
    }

    /**
     * First direct child of fullTree with an equal value, or null.
     */
    private static SimpleTree getMatchNode(SimpleTree simpleTree, SimpleTree fullTree) {
        return fullTree.getChilds().stream().filter(x ->
                        CompareUtils.isEqual(x.getValue(), simpleTree.getValue())
        ).findFirst().orElse(null);
    }

    /**
     * Delegates keyword filtering of the full tree to SimpleTree.filter.
     */
    public Tree search(String keyword) {
        return SimpleTree.filter(tree, keyword);
    }

    public Tree notSelect(Map<Object, Object> selectValues, String notSelectedValue, String[] parents) {
        SimpleTree simpleTree = SimpleTree.transfer(tree);

        SimpleTree root = new SimpleTree("root@9530");
        // Starts from the current selection ordered by the full tree, then removes the deselected
        // value.
        createSimpleTreeBySelectedValues(root, selectValues, simpleTree);
        notSelectRemoveChild(root, notSelectedValue, parents);
        //去除所有子节点都被选中的节点
        if (parents == null) {
            // Only for a deselection at top level are branches with complete child counts
            // collapsed again.
            modify(root, simpleTree);
        }
        return root;
    }

    private void modify(SimpleTree root, SimpleTree allSimpleTree) {
        // When allSimpleTree.getNode finds no node for this value, such as the synthetic root, the
        // children are checked instead. When it finds one with an equal child count, this node's
        // children are cleared. Nodes below a cleared one are not visited.
        SimpleTree current = allSimpleTree.getNode(root.getValue());
        if (current == null) {
            for (int i = 0; i < root.getSize(); i++) {
                SimpleTree child = root.getNode(i);
                modify(child, allSimpleTree);
            }
        } else if (CompareUtils.isEqual(current.getSize(), root.getSize())) {
            root.removeChilds();
        }
    }

    private void notSelectRemoveChild(SimpleTree root, String notSelectedValue, String[] parents) {
        // Without a path, the value is removed from the selection root.
        if (parents == null || parents.length == 0) {
            root.removeChild(notSelectedValue);
            return;
        }
        SimpleTree tmpNode = root;
        for (int i = 0; i < parents.length; i++) {
            // A path segment missing from the selection ends the call without change.
            tmpNode = tmpNode.getNode(parents[i]);
            if (tmpNode == null) {
                return;
            }
        }
        // Removing the only child would leave an empty parent, so the parent itself is removed
        // from its own parent. Example: parents [A,B] with B holding only c removes B from A, and
        // repeats at A if needed.
        if (tmpNode.getSize() > 1) {
            tmpNode.removeChild(notSelectedValue);
        } else {
            String[] newParents = deleteLastElement(parents);
            notSelectRemoveChild(root, tmpNode.getValue().toString(), newParents);
        }
    }

    private String[] deleteLastElement(String[] parents) {
        // Copies all but the last element; callers reach this only with at least one parent, since
        // empty arrays return earlier.
        int length = parents.length - 1;
        String[] newParents = new String[length];
        for (int i = 0; i < length; i++) {
            newParents[i] = parents[i];
        }
        return newParents;
    }

    /**
     * Builds the selection ordered by the full tree under a synthetic root, without collapsing
     * full branches.
     */
    public Tree getSelect(Map<Object, Object> selectValues) {
        SimpleTree simpleTree = SimpleTree.transfer(tree);
        SimpleTree root = new SimpleTree("root@9528");
        createSimpleTreeBySelectedValues(root, selectValues, simpleTree);
        return root;
    }

    /**
     * 该方法为 select 组件使用
     *
     * @param parents
     * @param keyword
     * @return
     */
    public Tree selecting(String[] parents, String keyword) {
        // Walks the full tree along the parents path and returns the node found, or the whole tree
        // when no path is given.
        if (parents != null && parents.length > 0) {
            Tree targetNode = getTreeNode(tree, parents[0]);
            for (int i = 1; i < parents.length; i++) {
                targetNode = getTreeNode(targetNode, parents[i]);
            }
            return targetNode;
        } else {
            return tree;
        }

    }

    public Tree select(Map<Object, Object> selectValues, String currentSelectValue, String[] parents, String keyword) {
        // Full-tree copy used only to locate the counterpart of the selected branch for the final
        // pruning.
        SimpleTree simpleTree = SimpleTree.transfer(tree);
        SimpleTree root = new SimpleTree("root@9530");
        createSimpleTreeBySelectedValues(root, selectValues);
        // Path from the top of the tree down to the value just selected.
        String[] branch = (String[]) ArrayUtils.add(parents, currentSelectValue);
        // Ensures the branch exists in the selection and returns its deepest node.
        SimpleTree leaf = addSelectChild(root, branch);
        if (keyword != null) {
            addFilterNode(leaf, parents, currentSelectValue, keyword);
        }
        // Collapses upward from the new leaf while each level matches the full tree.
        cutFillChildNode(root, leaf, simpleTree.findNode(branch));
        return root;
    }

    private void addFilterNode(SimpleTree leaf, String[] parents, String currentSelectValue, String keyword) {
        // Resolves the full-tree node at parents plus currentSelectValue, starting from the whole
        // tree when there are no parents.
        Tree targetNode = tree;
        if (parents != null && parents.length > 0) {
            targetNode = getTreeNode(tree, parents[0]);
            for (int i = 1; i < parents.length; i++) {
                targetNode = getTreeNode(targetNode, parents[i]);
            }
        }
        // The selected node itself, which is passed with the selection leaf and keyword to
        // SimpleTree.filter.
        targetNode = getTreeNode(targetNode, currentSelectValue);
        SimpleTree.filter(targetNode, leaf, keyword);
    }

    /**
     * 按照指定的路径添加子节点，如果已经存在就直接返回此子节点
     *
     * @param root
     * @param branch
     * @return 指定路径的叶子
     */
    private SimpleTree addSelectChild(SimpleTree root, String[] branch) {
        // Existing nodes on the path are reused, so repeated selections do not create duplicate
        // siblings.
        SimpleTree tree = root;
        if (branch != null) {
            for (String value : branch) {
                SimpleTree node = (SimpleTree) getTreeNode(tree, value);
                if (node != null) {
                    tree = node;
                } else {
                    SimpleTree parent = tree;
                    parent.addChild(new SimpleTree(value));
                    // addChild appends, so the new node is taken as the last child.
                    tree = tree.getNode(tree.getSize() - 1);
                }
            }
        }
        return tree;
    }

    /**
     * 如果选择的子节点的叶子节点是全的就剪掉下面的节点往上回退直到泛化树与树中所有的节点相同
     *
     * @param root
     * @param leaf
     * @param node
     */
    private void cutFillChildNode(SimpleTree root, SimpleTree leaf, SimpleTree node) {
        // Moves up the selection and full trees in lockstep, one level per pass. Example:
        // selecting c under B with full children {a,b,c}, all leaves, leaves c as is, then clears
        // B's children so B stands for its whole branch.
        while (node.hasParent() && leaf.hasParent()) {
            // Stops at the synthetic root so the root's children are never cleared.
            if (leaf.isValueEquals(root)) {
                break;
            }
            // The first level that is not complete ends the pruning, since no ancestor can be
            // complete either.
            if (isFull(leaf, node, 0, Integer.MAX_VALUE)) {
                leaf.removeChilds();
            } else {
                break;
            }
            leaf = leaf.getParent();
            node = node.getParent();
        }
    }
}
