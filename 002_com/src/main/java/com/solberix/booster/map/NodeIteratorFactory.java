/*
 * Builds child iterators for tree nodes. Each create method first checks that the node may have
 * children, then wraps a DimensionIterator from DimensionIteratorFactory for the chosen column,
 * direction and optional offset. BasicNodeIterator turns each group index that iterator yields
 * into a child node, giving it the group's value, its rows within the parent's rows and an
 * expander derived from the parent's. The shared EMPTY iterator stands for every node that gets no
 * children.
 */
package com.solberix.booster.map;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.api.model.ColReadService;
import com.solberix.booster.context.DimensionContainer;
import com.solberix.booster.node.Node;

import java.util.NoSuchElementException;

/**
 * Child iterators of tree nodes. A child gets the rows of its group among its parent's rows, and
 * the expander its parent's expander gives for its value (none when the parent's expander does not
 * expand it). Nodes other than the root get no children unless they have an expander.
 */
public final class NodeIteratorFactory {

    /**
     * Holds no state, so this one instance serves every caller and every node without children.
     */
    private static final NodeIterator EMPTY = new NodeIterator() {
        @Override
        public int countOfAll() {
            return 0;
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public Node next() {
            throw new NoSuchElementException();
        }
    };

    private NodeIteratorFactory() {
    }

    /**
     * Returns the same EMPTY instance on every call. EmptyNode also uses it.
     */
    public static NodeIterator createBasicEmpty() {
        return EMPTY;
    }

    /**
     * The children of node in dimension col of container, all of them, in the given direction.
     */
    public static NodeIterator createBasic(Node node, DimensionContainer container, int col, boolean isAsc) {
        // A node with a null row set, or a non-root node without an expander, gets EMPTY, and no
        // DimensionIterator is built for it.
        if (!isExpanded(node)) {
            return EMPTY;
        }
        ColReadService service = container.getService(col);
        // The node's rows decide which groups appear: only groups holding some of those rows are
        // walked.
        return new BasicNodeIterator(node, service, col, DimensionIteratorFactory.build(service, node.getGVI(), isAsc));
    }

    /**
     * Like createBasic, starting at the group of offset (included).
     */
    public static NodeIterator createBasicIncludeOffset(Node node, DimensionContainer container, int col, boolean isAsc, Object offset) {
        if (!isExpanded(node)) {
            return EMPTY;
        }
        ColReadService service = container.getService(col);
        // The offset's group is the first child returned. The other checks and the wrapping are
        // the same as in createBasic.
        return new BasicNodeIterator(node, service, col, DimensionIteratorFactory.includeBuild(service, node.getGVI(), offset, isAsc));
    }

    /**
     * Like createBasic, starting after the group of offset (excluded).
     */
    public static NodeIterator createBasicExcludeOffset(Node node, DimensionContainer container, int col, boolean isAsc, Object offset) {
        if (!isExpanded(node)) {
            return EMPTY;
        }
        ColReadService service = container.getService(col);
        return new BasicNodeIterator(node, service, col, DimensionIteratorFactory.excludeBuild(service, node.getGVI(), offset, isAsc));
    }

    /**
     * The null check comes first, so no iterator is ever built over a missing row set, not even
     * for the root.
     */
    private static boolean isExpanded(Node node) {
        if (node.getGVI() == null) {
            return false;
        }
        // the first level is always shown; below it a node needs an expander
        return node.getCol() == Node.ROOT_COL || node.getExpander() != null;
    }

    /**
     * Adapts a DimensionIterator to nodes. It keeps the parent so each child can be limited to the
     * parent's rows and take its expander from the parent's.
     */
    private static final class BasicNodeIterator implements NodeIterator {
        private final Node parent;
        private final ColReadService service;
        private final int col;
        /**
         * Yields group indexes in sort order, already limited to groups present in the parent's
         * rows.
         */
        private final DimensionIterator iterator;

        BasicNodeIterator(Node parent, ColReadService service, int col, DimensionIterator iterator) {
            this.parent = parent;
            this.service = service;
            this.col = col;
            this.iterator = iterator;
        }

        @Override
        public int countOfAll() {
            return iterator.countOfAll();
        }

        @Override
        public boolean hasNext() {
            return iterator.hasNext();
        }

        @Override
        public Node next() {
            // This next must come before getGVI below, because the dimension iterator reports the
            // rows of the group it last returned.
            int groupIndex = iterator.next();
            Object value = service.getGroupValue(groupIndex);
            Node child = Node.Default.Instance(col, value);
            // A child's rows are its group's rows within the parent's. For example, a group with
            // {2,3,8} under a parent holding {3,8,9} gives {3,8}. The full iterators ignore the
            // parent's rows and take the whole group.
            child.setGVI(iterator.getGVI(parent.getGVI()));
            Expander expander = parent.getExpander();
            // A child whose value the expander does not expand keeps a null expander, so it gets
            // no children from this factory.
            if (expander != null && expander.isChildExpand(value)) {
                child.setExpander(expander.getChildExpander(value));
            }
            return child;
        }
    }
}
