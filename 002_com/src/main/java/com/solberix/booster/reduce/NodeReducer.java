/*
 * Merges several partial node trees into one sorted, paged tree, then attaches formula summaries.
 * Each collect method builds per-dimension sort info and calls reduce0, which flattens the input
 * trees into rows, sorts them and rebuilds a tree row by row; when targets exist, formula values
 * are added to every node, bound to their parameters, and containers switched to primitive values.
 * The CrossArea overload runs those three steps over a cross area's containers.
 */
package com.solberix.booster.reduce;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.bicriteria.page.PageInfo;
import com.solberix.booster.context.DimensionInfo;
import com.solberix.booster.context.DimensionInfoFiller;
import com.solberix.booster.context.GroupBoosterPageInfo;
import com.solberix.booster.cross.CrossArea;
import com.solberix.booster.node.Node;
import com.solberix.booster.summary.FormulaValue;
import com.solberix.booster.summary.SummaryContainer;
import com.solberix.booster.summary.SummaryValue;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.api.calculate.ExpressionCalculator;
import com.solberix.impl.bicriteria.bitargets.BIMetricTarget;
import com.solberix.impl.bicriteria.bitargets.basic.BIBasicTarget;
import com.solberix.impl.bicriteria.bitargets.formula.BIFormulaTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalMultiTarget;
import com.solberix.impl.bicriteria.bitargets.tablecal.BITableCalSingleTarget;
import com.solberix.utils.BICriteriaUtils;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.EmptyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class NodeReducer {

    /**
     * Reduces along the main dimensions, taking the page size from the Y page info.
     */
    public static Node collectReduce(List<Node> nodes, BICriteria biCriteria) {
        List<DimensionInfo> infoList = biCriteria.getBIDimensions()
                .stream()
                .map(d -> new DimensionInfo())
                .collect(Collectors.toCollection(ArrayList::new));

        // One DimensionInfo per dimension, in dimension order, so NodeRowComparator can read the
        // order for row position i at index i - 1.
        DimensionInfoFiller.fillDimensionOrders(infoList, biCriteria);
        PageInfo pageInfo = biCriteria.getYPageInfo();
        int pageRowSize = pageInfo.getPageSize();
        // 合并
        Node root = reduce0(nodes, infoList, pageRowSize);

        // 汇总
        if (!EmptyUtils.isEmpty(biCriteria.getBITargets())) {
            fillFormulaAndUsePrimitive(biCriteria, root);
        }
        return root;
    }

    /**
     * Same flow over the X dimensions with the X page size.
     */
    public static Node collectXReduce(List<Node> nodes, BICriteria biCriteria) {
        List<DimensionInfo> infoList = biCriteria.getBIXDimensions()
                .stream()
                .map(d -> new DimensionInfo())
                .collect(Collectors.toCollection(ArrayList::new));

        DimensionInfoFiller.fillXDimensionOrders(infoList, biCriteria);
        PageInfo pageInfo = biCriteria.getXPageInfo();
        int pageRowSize = pageInfo.getPageSize();
        // 合并
        Node root = reduce0(nodes, infoList, pageRowSize);

        // 汇总
        if (!EmptyUtils.isEmpty(biCriteria.getBITargets())) {
            fillFormulaAndUsePrimitive(biCriteria, root);
        }
        return root;
    }

    /**
     * Same flow over the Y dimensions with the Y page size.
     */
    public static Node collectYReduce(List<Node> nodes, BICriteria biCriteria) {
        List<DimensionInfo> infoList = biCriteria.getBIYDimensions()
                .stream()
                .map(d -> new DimensionInfo())
                .collect(Collectors.toCollection(ArrayList::new));

        DimensionInfoFiller.fillYDimensionOrders(infoList, biCriteria);
        PageInfo pageInfo = biCriteria.getYPageInfo();
        int pageRowSize = pageInfo.getPageSize();
        // 合并
        Node root = reduce0(nodes, infoList, pageRowSize);

        // 汇总
        if (!EmptyUtils.isEmpty(biCriteria.getBITargets())) {
            fillFormulaAndUsePrimitive(biCriteria, root);
        }
        return root;
    }

    /**
     * 把汇总后的Node及其后继节点都填入公式指标
     *
     * @param biCriteria 查询条件
     * @param root       汇总后的树形结构根节点
     */
    private static void fillFormulaAndUsePrimitive(BICriteria biCriteria, Node root) {
        // 填充公式所计算的指标
        forEachFormulaTarget(biCriteria, (biFormulaTarget, index) ->
                root.depthFirstTraversal(new NodeAddFormulaAction(biFormulaTarget.getFormula(), index))
        );
        // 填充公式指标中的公式括号数值
        forEachFormulaTarget(biCriteria, (biFormulaTarget, index) -> {
            Map<String, Integer> map = new HashMap<>();
            if (biFormulaTarget.getParas() != null) {
                biFormulaTarget.getParas().forEach((s, target) -> {
                    Integer integer = map.put(s, BICriteriaUtils.index(target, biCriteria));
                });
            }
            // Runs only after the first pass has placed a FormulaValue on every node, since
            // NodeFormulaAction casts the slot at index.
            root.depthFirstTraversal(new NodeFormulaAction(map, index));
        });
        // Every node must hold a container by now; the first pass creates missing ones only when a
        // formula target exists.
        root.depthFirstTraversal(node -> node.getSummaryContainer().usePrimitive());
    }

    /**
     * Applies the same three steps to every summary container of a cross area: add formula values,
     * bind their parameters, then switch to primitive values.
     */
    public static void fillFormulaAndUsePrimitive(BICriteria biCriteria, CrossArea area) {
        forEachFormulaTarget(biCriteria, (biFormulaTarget, index) -> {
            ExpressionCalculator calculator = Expressions.calculator(biFormulaTarget.getFormula());
            area.forEachContainer(container ->
                    container.add(new FormulaValue(calculator), index));
        });
        forEachFormulaTarget(biCriteria, (biFormulaTarget, index) -> {
            Map<String, Integer> map = new HashMap<>();
            if (biFormulaTarget.getParas() != null) {
                biFormulaTarget.getParas().forEach((s, target) -> {
                    Integer integer = map.put(s, BICriteriaUtils.index(target, biCriteria));
                });
            }
            area.forEachContainer(container -> {
                Map<String, SummaryValue> valueParas = new HashMap<>();
                for (String key : map.keySet()) {
                    valueParas.put(key, container.get(map.get(key)));
                }
                FormulaValue formulaValue = (FormulaValue) container.get(index);
                formulaValue.setParas(valueParas);
            });
        });
        area.forEachContainer(SummaryContainer::usePrimitive);
    }

    /**
     * Flattens every input tree into rows with NodeRowAction, pools and sorts them, and rebuilds
     * one tree; only pageRowSize new rows are kept, and later rows only add into the last path.
     */
    private static Node reduce0(List<Node> nodes, List<DimensionInfo> infoList, int pageRowSize) {
        NodeRowContainer allContainer = new NodeRowContainer();
        nodes.forEach(node -> {
            NodeRowAction action = new NodeRowAction();
            node.depthFirstTraversal(action);
            allContainer.merge(action.get());
        });
        List<NodeRow> rows = allContainer.getRows();

        rows.sort(new NodeRowComparator(infoList));

        int rowSize = 0;
        boolean allMerged = true;
        Node root = Node.Default.ROOT();
        for (NodeRow row : rows) {
            if (rowSize < pageRowSize) {
                boolean addedRow = merge(root, row);
                // Counts a row only when it opened a new branch. Example: pageRowSize 2; when the
                // second row is counted and the whole leftmost path carries the page-node flag,
                // the count drops back to 1 and that first row is removed, so two rows can still
                // fill the page.
                if (addedRow && ++rowSize == pageRowSize && isFirstRowRedundant(root)) {
                    rowSize--;
                    removeFirstRow(root);
                }
            } else {
                // 已满一页，仅合并与末行相同的节点
                allMerged = brokenMerge(root, row) && allMerged;
            }
        }
        // The same check repeats after the loop for pages that never filled.
        if (isFirstRowRedundant(root)) {
            removeFirstRow(root);
        }
        // 添加根节点PageInfo
        boolean isEnd = allMerged && nodes.stream().allMatch(node -> node.getPageInfo().isEnd());
        putInPageInfo(pageRowSize, isEnd, root);
        return root;
    }

    private static void putInPageInfo(int pageRowSize, boolean isEnd, Node root) {
        List<Object> values = new ArrayList<>();
        Node cursor = root;
        // Follows the last child at each level from the root, recording the values of the final
        // row; a root with no children gets an empty array.
        while (cursor.getSize() > 0) {
            cursor = cursor.getNode(cursor.getSize() - 1);
            values.add(cursor.getValue());
        }
        root.setPageInfo(new GroupBoosterPageInfo(values.toArray(), isEnd, pageRowSize));
    }

    private static boolean isFirstRowRedundant(Node root) {
        // True only when the root and every node down the first-child chain carry the page-node
        // flag.
        if (!root.isPageNode()) {
            return false;
        }
        Node cursor = root;
        while (cursor.getSize() > 0) {
            cursor = cursor.getNode(0);
            if (!cursor.isPageNode()) {
                return false;
            }
        }
        return true;
    }

    private static void removeFirstRow(Node root) {
        LinkedList<Node> stack = new LinkedList<>();
        Node cursor = root;
        while (cursor.getSize() > 0) {
            stack.add(cursor);
            cursor = cursor.getNode(0);
        }
        while (stack.size() > 0) {
            Node node = stack.removeLast();
            // Removes the first child, then climbs while the parent is left empty. Example: root,
            // A, a1 with A holding only a1: removing a1 empties A, so A is removed from root.
            node.removeFirstChild();
            if (node.getSize() > 0) {
                break;
            }
        }
    }


    /**
     * Adds one sorted row: its first node always merges into root, then each later node merges
     * into the matching last child or starts a new branch. Returns true when a new branch opened
     * under a non-empty level or root had no children. Example: tree root, A, x and row [r, A, y]
     * merges A, adds y under A and returns true.
     */
    private static boolean merge(Node root, NodeRow next) {
        boolean rowAdded = false;
        Node cursor = root;
        // 合并第一个节点
        mergeNode(cursor, next.get(0));

        // 从第二个节点开始
        for (int i = 1; i < next.size(); i++) {
            Node node = next.get(i);
            if (cursor.getSize() == 0) {
                if (cursor == root) {
                    rowAdded = true;
                }
                cursor = nextCursor(cursor, node);
            } else {
                Node lastChild = cursor.getLast();
                // Only the last child is compared, which works because rows arrive sorted, so
                // equal values are adjacent.
                if (CompareUtils.compare(lastChild.getValue(), node.getValue()) == 0) {
                    mergeNode(lastChild, node);
                    cursor = lastChild;
                } else {
                    cursor = nextCursor(cursor, node);
                    rowAdded = true;
                }
            }
        }
        return rowAdded;
    }

    /**
     * Folds a row beyond the page into the existing last path only; the first node still merges
     * into root, so root totals include rows outside the page. Returns false at the first level
     * whose last child differs, true otherwise.
     */
    private static boolean brokenMerge(Node root, NodeRow next) {
        Node cursor = root;
        // 合并第一个节点
        mergeNode(cursor, next.get(0));

        // 从第二个节点开始
        for (int i = 1; i < next.size(); i++) {
            Node node = next.get(i);
            if (cursor.getSize() == 0) {
                return true;
            }
            Node lastChild = cursor.getLast();
            if (CompareUtils.compare(lastChild.getValue(), node.getValue()) != 0) {
                return false;
            }
            mergeNode(lastChild, node);
            cursor = lastChild;
        }
        return true;
    }

    /**
     * Copies the row node's column and value into a new tree node, moves its summaries in, links
     * it as the last child and returns it as the new cursor.
     */
    private static Node nextCursor(Node cursor, Node node) {
        Node toAdd = Node.Default.Instance(node.getCol(), node.getValue());
        mergeNode(toAdd, node);
        cursor.addChild(toAdd);
        toAdd.setParent(cursor);
        cursor = toAdd;
        return cursor;
    }

    /**
     * Moves n2's container into n1, merging when n1 already has one, then clears n2 so a container
     * is held by one node; the page-node flag sticks once either node has it.
     */
    private static void mergeNode(Node n1, Node n2) {
        if (n1.getSummaryContainer() != null) {
            n1.getSummaryContainer().merge(n2.getSummaryContainer());
        } else {
            n1.setSummaryContainer(n2.getSummaryContainer());
        }
        n2.setSummaryContainer(null);
        if (n2.isPageNode()) {
            n1.setPageNode(true);
        }
    }


    /**
     * Calls the consumer only for formula targets, passing their position in the full target list,
     * which the callers use as the container slot for that target.
     */
    public static void forEachFormulaTarget(BICriteria biCriteria, BiConsumer<BIFormulaTarget, Integer> consumer) {
        IntStream.range(0, biCriteria.getBITargets().size()).forEach(index -> biCriteria.getBITargets().get(index).accept(new BITargetVisitor<Void>() {
            @Override
            public Void visit(BIBasicTarget biBasicTarget) {
                return null;
            }

            @Override
            public Void visit(BIFormulaTarget biFormulaTarget) {
                consumer.accept(biFormulaTarget, index);
                return null;
            }

            @Override
            public Void visit(BITableCalSingleTarget biTableCalSingleTarget) {
                return null;
            }

            @Override
            public Void visit(BITableCalMultiTarget target) {
                return null;
            }

            @Override
            public Void visit(BIMetricTarget target) {
                return null;
            }
        }));
    }
}
