/*
 * Walks a PartTree in post-order, returning every child subtree before its parent, with the root
 * last. A stack of TreeNode cursors holds the path from the root to the current node.
 * generateStack descends through the next unvisited child of the top node until it reaches a leaf.
 * next pops that deepest node and then descends again from its parent's next child.
 */
package com.solberix.spider.impl.tree.page.utils;

import com.solberix.api.model.Tree;
import com.solberix.spider.impl.tree.page.PartTree;

import java.util.Iterator;
import java.util.Stack;

public class PartTreeIterator implements Iterator<PartTree> {

    private final Stack<TreeNode> stack = new Stack<>();

    public PartTreeIterator(PartTree rootTree) {
        stack.push(new TreeNode(rootTree));
        generateStack();
    }

    private void generateStack() {
        if (hasNext() && stack.peek().hasNext()) {
            stack.push(new TreeNode(stack.peek().next()));
            generateStack();
        }
    }

    @Override
    public boolean hasNext() {
        return !stack.empty();
    }

    @Override
    public PartTree next() {

        TreeNode current = stack.pop();
        generateStack();
        return current.getTree();
    }

    static class TreeNode implements Iterator<Tree> {

        private final PartTree tree;

        private final int nodeSize;
        private int index;

        public TreeNode(PartTree tree) {
            this.tree = tree;
            // A null tree counts as having no children, so it is returned as a leaf.
            nodeSize = tree == null ? 0 : tree.getSize();
            index = 0;
        }

        @Override
        public boolean hasNext() {
            return index < nodeSize;
        }

        @Override
        public PartTree next() {
            // Advances the cursor, so each child is pushed exactly once by generateStack.
            return tree.getNode(index++);
        }

        public PartTree getTree() {
            return tree;
        }
    }
}
