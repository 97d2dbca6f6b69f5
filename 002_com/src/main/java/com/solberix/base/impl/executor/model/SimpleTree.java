/*
 * Mutable tree of values with parent links, used both as a copy of any Tree and as a
 * keyword-filtered view of one. transfer copies a whole Tree under a new root holding ROOTID.
 * filter builds a pruned copy that keeps matching nodes and the paths to them. searchNode prunes
 * an existing SimpleTree in place. addChild and the remove methods keep each child's parent link
 * in step with childList.
 */
package com.solberix.base.impl.executor.model;

import com.solberix.api.model.Tree;
import com.solberix.base.utils.KeyWordFindUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleTree implements Tree {
    /**
     * Value given to the synthetic roots built by transfer and filter.
     */
    public static final String ROOTID = "root@9527";
    /**
     * Set by filter on a matched node whose source had no children or only null-valued children,
     * since a matched node's children are not copied.
     */
    boolean isChildAllNULL=false;
    private SimpleTree parent;
    private Object value;
    private List<SimpleTree> childList;

    public SimpleTree(Object value) {
        this.value = value;
        childList = new ArrayList<SimpleTree>();
    }

    /**
     * Copies every node recursively, turning null values into the empty string. For instance, a
     * child with value null and two children appears as "" with copies of both.
     */
    public static SimpleTree transfer(Tree tree) {
        SimpleTree root = new SimpleTree(ROOTID);
        for (int i = 0; i < tree.getSize(); i++) {
            if (tree.getNode(i).getValue() == null) {
                SimpleTree child = new SimpleTree("");
                root.addChild(child);
                transfer(tree.getNode(i), child);
            } else {
                SimpleTree child = new SimpleTree(tree.getNode(i).getValue());
                root.addChild(child);
                transfer(tree.getNode(i), child);
            }
        }
        return root;
    }

    private static void transfer(Tree node, SimpleTree tree) {
        for (int i = 0; i < node.getSize(); i++) {
            if (node.getNode(i).getValue() == null) {
                SimpleTree child = new SimpleTree("");
                tree.addChild(child);
                transfer(node.getNode(i), child);
            } else {
                SimpleTree child = new SimpleTree(node.getNode(i).getValue());
                tree.addChild(child);
                transfer(node.getNode(i), child);
            }
        }
    }

    /**
     * A node whose value matches is kept without its children. A non-matching node is kept only
     * when some descendant matches, and is then filtered recursively. Null-valued nodes at this
     * top level become "" when kept.
     */
    public static SimpleTree filter(Tree tree, String keyword) {
        SimpleTree root = new SimpleTree(ROOTID);
        for (int i = 0; i < tree.getSize(); i++) {
            Tree tmp = tree.getNode(i);
            if (tmp.getValue() != null) {
                if (KeyWordFindUtils.isExist(tmp.getValue().toString(), keyword)) {
                    SimpleTree child = new SimpleTree(tmp.getValue());
                    root.addChild(child);
                    if (isAllChildNULL(tmp)) {
                        child.isChildAllNULL=true;
                    }
                } else if (isContainKeyword(tmp, keyword)) {
                    SimpleTree child = new SimpleTree(tmp.getValue());
                    root.addChild(child);
                    filter(tmp, child, keyword);
                }
            } else {
                if (isContainKeyword(tmp, keyword)) {
                    SimpleTree child = new SimpleTree("");
                    root.addChild(child);
                    filter(tmp, child, keyword);
                }
            }
        }
        return root;
    }

    /**
     * A childless node counts as all null.
     */
    private static boolean isAllChildNULL(Tree tree) {
        if (tree.getSize() == 0) {
            return true;
        }
        boolean tag=true;
        for (int i = 0; i < tree.getSize(); i++) {
            if (tree.getNode(i).getValue() != null) {
                tag=false;
            }
        }
        return tag;
    }

    /**
     * Follows the same rules as the top-level filter, except that a kept null-valued node keeps
     * null as its value instead of "".
     */
    public static void filter(Tree node, SimpleTree tree, String keyword) {
        for (int i = 0; i < node.getSize(); i++) {
            Tree tmp = node.getNode(i);

            if (tmp.getValue() != null) {
                if (KeyWordFindUtils.isExist(tmp.getValue().toString(), keyword)) {
                    SimpleTree child = new SimpleTree(tmp.getValue());
                    tree.addChild(child);
                    if (isAllChildNULL(tmp)) {
                        child.isChildAllNULL=true;
                    }
                } else if (isContainKeyword(tmp, keyword)) {
                    SimpleTree child = new SimpleTree(tmp.getValue());
                    tree.addChild(child);
                    filter(tmp, child, keyword);
                }
            } else {
                if (isContainKeyword(tmp, keyword)) {
                    SimpleTree child = new SimpleTree(tmp.getValue());
                    tree.addChild(child);
                    filter(tmp, child, keyword);
                }
            }
        }

    }

    /**
     * Only descendants are tested, not root itself. The one-element array lets the recursion
     * report a hit, and the whole subtree is walked even after a hit is found.
     */
    private static boolean isContainKeyword(Tree root, String keyword) {
        int[] tag = {0};
        traverseTreeWithTag(root, keyword, tag);
        return tag[0] == 1;
    }

    private static void traverseTreeWithTag(Tree tree, String keyword, int[] tag) {
        for (int i = 0; i < tree.getSize(); i++) {
            Tree tmp = tree.getNode(i);
            if (tmp.getValue() != null && KeyWordFindUtils.isExist(tmp.getValue().toString(), keyword)) {
                tag[0] = 1;
            }
            traverseTreeWithTag(tmp, keyword, tag);
        }
    }

    public SimpleTree addChild(SimpleTree child) {
        childList.add(child);
        child.addParent(this);
        return this;
    }

    /**
     * Only the upper bound is checked, so a negative index throws from List.remove. Returns the
     * removed child with its parent link cleared, or null when the index is past the end.
     */
    public SimpleTree removeChild(int index) {
        if (childList.size() > index) {
            SimpleTree tmp = childList.remove(index);
            tmp.removeParent();
            return tmp;
        } else {
            return null;
        }
    }
    //是否有父节点
    public boolean hasParent() {
        return parent != null;
    }
    //当前节点值是否与目标节点相等
    public boolean isValueEquals(SimpleTree node) {
        // Throws NullPointerException when this node's value is null.
        return value.equals(node.getValue());
    }
    //删除当前节点的所有子节点
    public void removeChilds() {
        for (SimpleTree child : childList) {
            child.removeParent();
        }
        childList.clear();
    }

    /**
     * Removes only the first child whose value equals the argument; null-valued children never
     * match.
     */
    public void removeChild(Object value) {
        for (int i = 0; i < childList.size(); i++) {
            if (childList.get(i).getValue() != null) {
                if (childList.get(i).getValue().equals(value)) {
                    removeChild(i);
                    return;
                }
            }
        }
    }

    @Override
    public double getSummary(int i) {
        return 0;
    }

    @Override
    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public SimpleTree getNode(int i) {
        return childList.get(i);
    }

    /**
     * Returns the first child with an equal value, or null. Children with null values are skipped,
     * so a null argument never matches.
     */
    @Override
    public SimpleTree getNode(Object value) {
        for (int i = 0; i < getSize(); i++) {
            if (getNode(i).getValue() != null) {
                if (getNode(i).getValue().equals(value)) {
                    return getNode(i);
                }
            }
        }
        return null;
    }

    /**
     * Walks one level per path element. Returns this for an empty path, and null as soon as a step
     * finds no match.
     */
    public SimpleTree findNode(Object[] values) {
        SimpleTree root = this;
        for (Object value : values) {
            if (root == null) {
                return null;
            }
            root = root.getNode(value);

        }
        return root;
    }

    /**
     * Returns the live list, so changes made through it bypass the parent-link bookkeeping.
     */
    public List<SimpleTree> getChilds() {
        return childList;
    }

    public SimpleTree removeParent() {
        SimpleTree temp = parent;
        parent = null;
        return temp;
    }

    @Override
    public int getSize() {
        return childList.size();
    }

    @Override
    public int getSummarySize() {
        return 0;
    }

    /**
     * A child's own value is tested with String.contains, while its descendants are tested through
     * isContainKeyword. A matching child stays but loses its children. A non-matching child with
     * no matching descendant is removed by value, and i steps back so the element shifted into
     * that slot is checked. Any other child is pruned recursively. Returns this.
     */
    public Tree searchNode(String keyword) {
        for (int i = 0; i < childList.size(); i++) {
            SimpleTree tmpNode = getNode(i);
            if (tmpNode.getValue() != null) {
                if (tmpNode.getValue().toString().contains(keyword)) {
                    // Clearing the list directly leaves the dropped children's parent fields set.
                    tmpNode.childList.clear();
                } else {
                    if (!isContainKeyword(tmpNode, keyword)) {
                        removeChild(tmpNode.getValue());
                        i--;
                    } else {
                        tmpNode.searchNode(keyword);
                    }
                }
            } else {
                tmpNode.searchNode(keyword);
            }

        }
        return this;
    }
    public SimpleTree getParent() {
        return parent;
    }



    public void addParent(SimpleTree parent) {
        this.parent = parent;
    }

    public boolean getIsChildNULL() {
        return isChildAllNULL;
    }

    public void setChildAllNULL(boolean childAllNULL) {
        isChildAllNULL = childAllNULL;
    }
}
