/*
 * Static helpers for rewriting a chain of joins in a query plan, where table i is the left input
 * and table i+1 the right input of combineTypes[i]. simplifyJoin uses the filters sitting above a
 * join to tighten outer joins, relying on swap to build Node links that record which table was
 * joined to which. analyzeIsPush decides which inputs may receive filters, and classifyFilters
 * then moves each filter whose fields all come from one such input into that input's list,
 * renaming its fields through shiftFilter. conjunctions splits AND conditions into separate
 * filters first, so each part can be classified on its own.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.condition.SingleCondition;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.condition.CombinedCondition;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.shuttle.ConditionShuttle;
import com.solberix.selector.optimize.shuttle.ProjectionShuttle;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QueryNodeUtils {

    /**
     * 根据过滤条件简化join操作，如果节点本身没有输出空，则可以将左链接、右连接简化成内连接
     */
    public static List<CombineType> simplifyJoin(List<CombineType> combineTypes, List<Condition> aboveFilters, QueryJoin join) {
        // One flag per joined table, hence one more slot than there are joins.
        boolean[] isCancelNull = new boolean[combineTypes.size() + 1];
        Map<String, Integer> tableIndex = join.getTableIndex();
        for (Condition aboveFilter : aboveFilters) {
            for (int i = 0; i < isCancelNull.length; i++) {
                int targetIndex = i;
                if (!isCancelNull[i]) {
                    // A table is marked once Strong.isNotTrue returns true for any filter, given a
                    // predicate that matches only fields whose origin table maps to index i;
                    // fields of unknown tables never match, and tables already marked are skipped.
                    isCancelNull[i] = Strong.isNotTrue(fieldName -> {
                        Integer tableIndexValue = tableIndex.get(join.getOriginTableName(fieldName));
                        if (tableIndexValue == null) {
                            return false;
                        }
                        return ComparatorUtils.equals(tableIndexValue, targetIndex);
                    }, aboveFilter);
                }
            }
        }
        // swap links each table's Node to the node it was joined against; getAllN then gives the
        // chain of tables to walk from a marked table.
        Node[] swap = swap(combineTypes);
        List<CombineType> newCombineTypes = new ArrayList<>(combineTypes);
        for (int i = 0; i < isCancelNull.length; i++) {
            if (isCancelNull[i]) {
                Node node = swap[i];
                int preIndex = node.getIndex();
                List<Integer> allN = node.getAllN();
                // Walking the chain, a step to a higher index means the current table is the left
                // input of join index-1, so that join cancels nulls on its left; otherwise join
                // preIndex-1 cancels nulls on its right. Example: with [LEFT_JOIN] and table 1
                // marked, the chain is [0], 0 is not above 1, so combineTypes[0] becomes
                // cancelNullsOnRight().
                for (Integer index : allN) {
                    if (index > preIndex) {
                        //左侧转换成内连接
                        CombineType combineType = newCombineTypes.get(index - 1);
                        newCombineTypes.set(index - 1, combineType.cancelNullsOnLeft());
                    } else {
                        //右测转换成内连接
                        CombineType combineType = newCombineTypes.get(preIndex - 1);
                        newCombineTypes.set(preIndex - 1, combineType.cancelNullsOnRight());
                    }
                    // Each later step is judged against the previous table in the chain, not the
                    // table that was marked.
                    preIndex = index;
                }
            }
        }
        return newCombineTypes;
    }

    /**
     * Builds one Node per table, while n tracks the node that later LEFT_JOINs attach to; with no
     * joins nodes[0] is never filled.
     */
    public static Node[] swap(List<CombineType> combineTypes) {
        Node n = null;
        Node[] nodes = new Node[combineTypes.size() + 1];
        for (int i = 0; i < combineTypes.size(); i++) {
            CombineType combineType = combineTypes.get(i);
            if (i == 0) {
                n = new Node(i);
                nodes[i] = n;
            }
            int rightIndex = i + 1;
            Node newNode = new Node(rightIndex);
            switch (combineType) {
                case CROSS_JOIN:
                // Inner and cross joins add no link and leave n where it is.
                case INNER_JOIN:
                    break;
                case LEFT_JOIN:
                    // The right table becomes a child of n, so its getN() points back to n.
                    // Example: [LEFT_JOIN, LEFT_JOIN] gives nodes 1 and 2 both pointing to node 0.
                    n.appendOne(newNode);
                    break;
                case RIGHT_JOIN:
                    // n becomes the child of the right table, and the right table takes over as n.
                    // Example: [RIGHT_JOIN] gives Node(0).getN() == Node(1).
                    newNode.appendOne(n);
                    n = newNode;
                    break;
                case FULL_JOIN:
                    newNode = new Node(rightIndex);
                    // Linking both ways forms a two-node cycle, which getAllN must stop on.
                    newNode.appendOne(n);
                    n.appendOne(newNode);
                    n = newNode;
                    break;
                default:
                    break;
            }
            nodes[rightIndex] = newNode;
        }
        return nodes;
    }

    /**
     * A table in the join chain: one holds the nodes appended to it, and n points back to the node
     * it was appended to.
     */
    public static class Node {
        private int index;
        private List<Node> one = new ArrayList<>();
        private Node n;

        public Node(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public List<Node> getOne() {
            return one;
        }

        public Node getN() {
            return n;
        }

        private void setN(Node n) {
            this.n = n;
        }

        /**
         * Follows n links from this node and collects their indexes, stopping at null, at this
         * node's own index or at an index already seen. Example: a FULL_JOIN pair 0 and 1 gives
         * [1] for node 0, since node 1 links back to 0.
         */
        public List<Integer> getAllN() {
            Node node = getN();
            List<Integer> result = new ArrayList<>();
            while (node != null) {
                int idx = node.getIndex();
                if (idx == index || result.contains(idx)) {
                    break;
                }
                result.add(idx);
                node = node.getN();
            }
            return result;
        }

        public Node appendOne(int i) {
            Node node = new Node(i);
            this.appendOne(node);
            return node;
        }

        public void appendOne(Node node) {
            // Setting n on the child before adding it makes the link two-way; a node appended
            // under two parents keeps only the last one in n.
            node.setN(this);
            one.add(node);
        }
    }

    /**
     * walk from last to first
     * <p>
     * 分析从上往下，如果两个表之间可以下推的话，则标记为true，false表示不可下推
     */
    public static boolean[] analyzeIsPush(List<CombineType> combineTypes) {
        // One flag per table; tables the loop never reaches stay false.
        boolean[] isPush = new boolean[combineTypes.size() + 1];
        //从倒数第一个开始向上循环，如果这个连接可以下推，则将左右都设置成true，不能下推则中断循环
        for (int i = combineTypes.size() - 1; i >= 0; i--) {
            CombineType combineType = combineTypes.get(i);
            int rightIndex = i + 1;
            // Index 0 is only ever set by the first join, whose left input is a single table; a
            // LEFT_JOIN marks nothing for i above 0, yet the loop goes on to earlier joins.
            if (combineType == CombineType.INNER_JOIN
                    || combineType == CombineType.CROSS_JOIN) {
                //左右都可以下推
                if (i == 0) {
                    isPush[i] = true;
                }
                isPush[rightIndex] = true;
            } else if (combineType == CombineType.LEFT_JOIN) {
                //左侧可以下推
                if (i == 0) {
                    isPush[i] = true;
                }
            } else if (combineType == CombineType.RIGHT_JOIN) {
                //右侧可以下推，左侧不能下推了，则终止循环
                isPush[rightIndex] = true;
                // Example: [INNER_JOIN, RIGHT_JOIN] marks only index 2 and returns [false, false,
                // true].
                break;
            } else if (combineType == CombineType.FULL_JOIN) {
                //左右都不能下推，终止循环
                break;
            }
        }
        // Example: [INNER_JOIN, LEFT_JOIN] returns [true, true, false], as the right table of the
        // LEFT_JOIN stays unmarked.
        return isPush;
    }

    /**
     * 找到可以下推的filter添加到pushFilters中，并且从aboveFilters中删除
     *
     * @return 是否从aboveFilters中删除了filter
     */
    public static boolean classifyFilters(QueryJoin join, List<Condition> aboveFilters, boolean[] isPush, List<List<Condition>> pushFilters, List<QueryRule> rules) {
        List<Condition> removeFilters = new ArrayList<>();
        // pushFilters must hold one list per table, in the same order as isPush.
        assert isPush.length == pushFilters.size();
        for (Condition aboveFilter : aboveFilters) {
            // The table set is gathered once per filter from its original field names.
            InputFinder inputFinder = InputFinder.analyze(aboveFilter, join,rules);
            for (int i = 0; i < isPush.length; i++) {
                // A filter goes to input i only when every field it uses comes from table i; a
                // filter that reads no fields matches every pushable input and is copied into
                // each.
                if (isPush[i] && inputFinder.isContains(i)) {
                    //filter可以下推到第i个子查询条件中
                    Condition shiftFilter = shiftFilter(aboveFilter, join,rules);
                    pushFilters.get(i).add(shiftFilter);
                    removeFilters.add(aboveFilter);
                }
            }
        }
        // Removal waits until after the loop so aboveFilters is not changed while it is being
        // iterated; removeAll drops every element equal to a pushed filter.
        boolean isChange = !removeFilters.isEmpty();
        if (isChange) {
            aboveFilters.removeAll(removeFilters);
        }
        return isChange;
    }

    /**
     * 将filter应用join的条件向下推
     */
    public static Condition shiftFilter(Condition condition, QueryJoin join, List<QueryRule> rules) {
        // Rebuilds the condition through ConditionShuttle, replacing each FieldProjection with one
        // named by join.getOriginFieldName and keeping its type and alias; the rules reach the
        // shuttle through getRules.
        return condition.accept(new ConditionShuttle(new ProjectionShuttle() {
            @Override
            public List<QueryRule> getRules() {
                return rules;
            }

            @Override
            public FieldProjection visit(FieldProjection projection) {
                String fieldName = projection.getFieldName();
                String originFieldName = join.getOriginFieldName(fieldName);
                return new FieldProjection(originFieldName, projection.getType(), projection.getAlias());
            }
        }));
    }

    /**
     * Holds the origin table names a condition reads together with the join's table-to-index map.
     */
    public static class InputFinder {
        private Set<String> usedTableName;
        private Map<String, Integer> tableIndex;

        public InputFinder(Set<String> usedTableName, Map<String, Integer> tableIndex) {
            this.usedTableName = usedTableName;
            this.tableIndex = tableIndex;
        }

        /**
         * True only when every used table maps to index; a table missing from the map compares
         * null against index and fails, while an empty set returns true.
         */
        private boolean isContains(int index) {
            for (String tableName : usedTableName) {
                if (!ComparatorUtils.equals(tableIndex.get(tableName), index)) {
                    return false;
                }
            }
            return true;
        }

        public static InputFinder analyze(Condition condition, QueryJoin join, List<QueryRule> rules) {
            Set<String> usedTableName = new HashSet<>();
            condition.accept(new ConditionShuttle(new ProjectionShuttle() {
                @Override
                public List<QueryRule> getRules() {
                    return rules;
                }

                @Override
                public Projection visit(FieldProjection projection) {
                    // Records the origin table of each field reached, then returns super.visit's
                    // result for that field.
                    usedTableName.add(join.getOriginTableName(projection.getFieldName()));
                    return super.visit(projection);
                }
            }));
            return new InputFinder(usedTableName, join.getTableIndex());
        }
    }

    /**
     * 将过滤条件中的and操作分解出来
     */
    public static List<Condition> conjunctions(List<Condition> conditions) {
        // Example: [AND(a, OR(b, c), AND(d, e))] yields [a, OR(b, c), d, e], in input order.
        List<Condition> list = new ArrayList<>();
        if (CollectionUtils.isEmpty(conditions)) {
            return list;
        }
        for (Condition condition : conditions) {
            decomposeConjunction(condition, list);
        }
        return list;
    }

    private static void decomposeConjunction(Condition rexPredicate, List<Condition> rexList) {
        // null entries add nothing to the list.
        if (rexPredicate == null) {
            return;
        }
        rexPredicate.accept(new ConditionVisitor<Void>() {
            @Override
            public Void visit(CombinedCondition condition) {
                // Nested ANDs recurse to any depth; any other combined condition, such as an OR,
                // is kept whole as one filter.
                if (condition.isAnd()) {
                    List<Condition> conditions = condition.getConditions();
                    for (Condition c : conditions) {
                        decomposeConjunction(c, rexList);
                    }
                } else {
                    rexList.add(condition);
                }
                return null;
            }

            @Override
            public Void visit(SingleCondition condition) {
                rexList.add(condition);
                return null;
            }
        });
    }
}
