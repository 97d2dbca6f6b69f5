/*
 * Optimizer rule that, on a limit whose direct input is a plain select, checks whether that select
 * only passes through the fields of the next select below it, in the same order. If it does, the
 * rule rewrites the inner select to carry the outer aliases and drops the outer select. matches
 * first rejects limits that sit straight on a sort or on a select fed by a filter. onMatch then
 * calls getClosedSelectNode twice to find the outer and inner selects, tests the pass-through with
 * getSelects and sameFieldOrdered, and rebuilds the path below the outer select with
 * shuttleProject. The rebuilt tree replaces the matched limit through call.transformTo.
 */
package com.solberix.selector.optimize.rules;

import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionAliasVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.selector.optimize.plan.QueryRule;
import com.solberix.selector.optimize.plan.QueryRuleCall;
import com.solberix.selector.optimize.relation.QueryCTE;
import com.solberix.selector.optimize.relation.QueryFilter;
import com.solberix.selector.optimize.relation.QueryGroup;
import com.solberix.selector.optimize.relation.QueryJoin;
import com.solberix.selector.optimize.relation.QueryLimit;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.relation.QueryProject;
import com.solberix.selector.optimize.relation.QuerySort;
import com.solberix.selector.optimize.relation.QuerySqlTable;
import com.solberix.selector.optimize.relation.QueryTable;
import com.solberix.selector.optimize.relation.QueryUnion;
import com.solberix.selector.optimize.relation.SingleInput;
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;
import com.solberix.selector.optimize.shuttle.ShuttleHelper;
import com.solberix.selector.optimize.utils.DefaultFalseQueryNodeVisitor;
import com.solberix.selector.optimize.utils.DefaultHandleProjectionVisitor;
import com.solberix.selector.optimize.utils.DefaultHandleQueryNodeVisitor;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.utils.CompareUtils;
import com.fr.third.guava.collect.ImmutableList;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class LimitPushDownRule extends QueryRule<LimitPushDownRule.Config> {

    public LimitPushDownRule(Config config) {
        super(config);
    }

    /**
     * If the closest select above the limit only re-selects, in the same order, the fields of the
     * select beneath it, the outer select is folded into the inner one and the limit is kept on top
     * (or dropped when an equal limit already sits directly below the outer select).
     */
    @Override
    public void onMatch(QueryRuleCall call) {
        // rel(0) is the limit node itself, the only operand declared in Config.DEFAULT.
        QueryLimit limitNode = (QueryLimit) call.rel(0);
        Optional<SingleInput> currentProjectNodeOptional = getClosedSelectNode(limitNode);
        // The closest select must be the limit's direct input, so a limit over a filter, sort or
        // another limit before any select is left alone. Because a group is excluded, the outer
        // select folded away is always a QueryProject.
        if (currentProjectNodeOptional.isPresent() && currentProjectNodeOptional.get() == limitNode.getInput()
                && !(limitNode.getInput() instanceof QueryGroup)) {
            SingleInput currentProjectNode = currentProjectNodeOptional.get();
            List<Projection> currentSelects = getSelects(currentProjectNode);
            // This search skips filter, limit and sort nodes the same way shuttleProject does, so
            // the node checked here is the same node that shuttleProject rewrites.
            Optional<SingleInput> lastSelectNodeOptional = getClosedSelectNode(currentProjectNode);
            // Empty when a CTE, join, SQL table, table or union comes before any select, in which
            // case nothing is rewritten.
            if (lastSelectNodeOptional.isPresent()) {
                SingleInput lastSelectNode = lastSelectNodeOptional.get();
                List<Projection> lastSelects = getSelects(lastSelectNode);
                if (currentSelects.size() == lastSelects.size()) {
                    List<FieldProjection> currentFieldSelects = new LinkedList<>();
                    // Collects only field projections, so a computed outer projection fails the
                    // size check below and the rule does nothing.
                    currentSelects.forEach(projection -> projection.accept(new DefaultHandleProjectionVisitor<Void>() {
                        @Override
                        public Void defaultHandle(Projection projection) {
                            return null;
                        }

                        @Override
                        public Void visit(FieldProjection projection) {
                            currentFieldSelects.add(projection);
                            return null;
                        }
                    }));
                    // Example: outer select a AS x, b AS y over inner select col1 AS a, col2 AS b.
                    // Both outer projections are fields, and the names a and b equal the inner
                    // aliases at positions 0 and 1, so the fold goes ahead.
                    if (currentFieldSelects.size() == currentSelects.size()
                            && sameFieldOrdered(currentFieldSelects, lastSelects)) {
                        // Maps each outer field name to its outer alias, {a→x, b→y} in the
                        // example. Inner aliases equal these names position by position, so each
                        // lookup in shuttleProject finds a key. A name repeated in the outer
                        // select keeps only its last alias.
                        Map<String, String> nameMapAlias = new HashMap<>();
                        currentFieldSelects.forEach(projection -> {
                            nameMapAlias.put(projection.getFieldName(), ShuttleHelper.getAlias(projection));
                        });
                        // input is the rebuilt subtree under the outer select, col1 AS x, col2 AS
                        // y in the example; the outer project itself is not carried over.
                        QueryNode input = shuttleProject(currentProjectNode, nameMapAlias);
                        // When a limit sits directly under the outer select, the rewritten subtree
                        // already starts with that limit, so the outer limit is either dropped or
                        // the rule stops; it is never stacked on top.
                        if (isLimitNode(currentProjectNode.getInput())) {
                            QueryLimit innerLimitNode = (QueryLimit) currentProjectNode.getInput();
                            // Merging limits that differ in offset or count, or that have an
                            // offset, would change the row set, so in that case no transform is issued.
                            if (innerLimitNode.getLimit() != limitNode.getLimit()
                                    || innerLimitNode.getOffset() != limitNode.getOffset()
                                    || limitNode.getOffset() != 0) {
                                return;
                            }
                            // 如果相当于上下两个limit相等, 那么我们可以去除外层limit，否则仍然要保留外层limit
                            QueryNode newNode = new QueryNodeBuilders().scan(input).build();
                            call.transformTo(newNode);
                        } else {
                            // Otherwise the outer limit is re-applied with the same offset and
                            // count above the rewritten subtree, for example limit 10 over col1 AS
                            // x, col2 AS y.
                            QueryNode newNode = new QueryNodeBuilders().scan(input).limit(limitNode.getOffset(), limitNode.getLimit()).build();
                            call.transformTo(newNode);
                        }
                    }
                }
            }
        }
    }

    /**
     * 对projection进行改名,开始进行shuttle
     * 1.QUERY_CTE
     * 2.QUERY_FILTER - CONTINUE
     * 3.QUERY_GROUP
     * 4.QUERY_JOIN
     * 5.QUERY_LIMIT - CONTINUE
     * 6.QUERY_PROJECT
     * 7.QUERY_SQL_TABLE
     * 8.QUERY_SORT - CONTINUE
     * 9.QUERY_TABLE
     * 10.QUERY_UNION
     */
    private QueryNode shuttleProject(SingleInput currentProjectNode, Map<String, String> nameMapAlias) {
        // Renames the projections in the first group or project below the outer select. Filter,
        // limit and sort nodes are rebuilt around the rewritten input, keeping their conditions and orders
        // as they are. Any other node ends the walk unchanged.
        return currentProjectNode.getInput().accept(new QueryNodeVisitor<QueryNode>() {
            // Each inner projection's own alias is the lookup key, so every output takes the outer
            // alias that read it.
            DefaultHandleProjectionVisitor<Projection> visitor = new DefaultHandleProjectionVisitor<Projection>() {
                @Override
                public Projection defaultHandle(Projection projection) {
                    // A computed projection keeps its expression and takes the outer alias.
                    return projection.accept(new ProjectionAliasVisitor(() -> nameMapAlias.get(ShuttleHelper.getAlias(projection))));
                }

                // A field is rebuilt with the same field name and type and only its alias changes,
                // for example col1 AS a becomes col1 AS x.
                @Override
                public Projection visit(FieldProjection projection) {
                    return BaseProjections.field(projection.getFieldName(), projection.getType(),
                            nameMapAlias.get(ShuttleHelper.getAlias(projection)));
                }
            };

            @Override
            public QueryNode visit(QueryCTE cteNode) {
                return cteNode;
            }

            @Override
            public QueryNode visit(QueryFilter filterNode) {
                QueryNode input = filterNode.getInput().accept(this);
                return new QueryFilter(input, filterNode.getFilter());
            }

            @Override
            public QueryNode visit(QueryGroup groupNode) {
                // The output projections and the group keys pass through the same visitor, so an
                // aliased group key also takes the outer alias. The group's input and having
                // conditions are reused as they are.
                List<Projection> newProjections = groupNode.getProjections().stream().map(projection -> projection.accept(visitor))
                        .collect(Collectors.toList());
                List<Projection> newGroups = groupNode.getGroup().stream().map(projection -> projection.accept(visitor))
                        .collect(Collectors.toList());
                return new QueryGroup(groupNode.getInput(), newGroups, newProjections, groupNode.getHaving());
            }

            @Override
            public QueryNode visit(QueryJoin joinNode) {
                return joinNode;
            }

            @Override
            public QueryNode visit(QueryLimit limitNode) {
                QueryNode input = limitNode.getInput().accept(this);
                return new QueryLimit(input, limitNode.getOffset(), limitNode.getLimit());
            }

            @Override
            public QueryNode visit(QueryProject projectNode) {
                List<Projection> newProjections = projectNode.getProjections().stream().map(projection -> projection.accept(visitor))
                        .collect(Collectors.toList());
                // Only the projection list changes; the project's input is reused, so nothing
                // below the inner select is touched.
                return new QueryProject(projectNode.getInput(), newProjections);
            }

            @Override
            public QueryNode visit(QuerySqlTable sqlTableNode) {
                return sqlTableNode;
            }

            @Override
            public QueryNode visit(QuerySort sortNode) {
                QueryNode input = sortNode.getInput().accept(this);
                return new QuerySort(input, sortNode.getOrders());
            }

            @Override
            public QueryNode visit(QueryTable tableNode) {
                return tableNode;
            }

            @Override
            public QueryNode visit(QueryUnion unionNode) {
                return unionNode;
            }
        });
    }

    /**
     * Compares by position each outer field name with the alias of the inner projection. The
     * caller has already checked that both lists have the same size, so every index is valid in
     * lastSelects. Two empty lists count as a match.
     */
    private boolean sameFieldOrdered(List<FieldProjection> currentSelects, List<Projection> lastSelects) {
        return IntStream.range(0, currentSelects.size()).allMatch(i -> {
            String currentName = currentSelects.get(i).getFieldName();
            String lastSelectName = ShuttleHelper.getAlias(lastSelects.get(i));
            return CompareUtils.isEqual(currentName, lastSelectName);
        });
    }

    /**
     * Returns the projection list of a group or project; any other node yields an empty list.
     */
    private List<Projection> getSelects(SingleInput currentProjectNode) {
        return currentProjectNode.accept(new DefaultHandleQueryNodeVisitor<List<Projection>>() {
            @Override
            public List<Projection> defaultHandle(QueryNode node) {
                return Collections.emptyList();
            }

            @Override
            public List<Projection> visit(QueryGroup node) {
                return node.getProjections();
            }

            @Override
            public List<Projection> visit(QueryProject node) {
                return node.getProjections();
            }
        });
    }

    /**
     * Starts from the node's input, not the node itself. It steps through filter, limit and sort
     * nodes and stops at the first group or project. A CTE, join, SQL table, table or union ends
     * the search with an empty result.
     */
    private Optional<SingleInput> getClosedSelectNode(SingleInput node) {
        return node.getInput().accept(new QueryNodeVisitor<Optional<SingleInput>>() {
            @Override
            public Optional<SingleInput> visit(QueryCTE cteNode) {
                return Optional.empty();
            }

            @Override
            public Optional<SingleInput> visit(QueryFilter filterNode) {
                return filterNode.getInput().accept(this);
            }

            @Override
            public Optional<SingleInput> visit(QueryGroup groupNode) {
                return Optional.of(groupNode);
            }

            @Override
            public Optional<SingleInput> visit(QueryJoin joinNode) {
                return Optional.empty();
            }

            @Override
            public Optional<SingleInput> visit(QueryLimit limitNode) {
                return limitNode.getInput().accept(this);
            }

            @Override
            public Optional<SingleInput> visit(QueryProject projectNode) {
                return Optional.of(projectNode);
            }

            @Override
            public Optional<SingleInput> visit(QuerySqlTable sqlTableNode) {
                return Optional.empty();
            }

            @Override
            public Optional<SingleInput> visit(QuerySort sortNode) {
                return sortNode.getInput().accept(this);
            }

            @Override
            public Optional<SingleInput> visit(QueryTable tableNode) {
                return Optional.empty();
            }

            @Override
            public Optional<SingleInput> visit(QueryUnion unionNode) {
                return Optional.empty();
            }
        });
    }

    @Override
    public boolean matches(QueryRuleCall call) {
        QueryLimit limitNode = (QueryLimit) call.rel(0);
        // 限制left limit不能有sort、filter
        boolean hasSort = limitNode.getInput().accept(new DefaultFalseQueryNodeVisitor() {
            @Override
            public Boolean visit(QuerySort sortNode) {
                return true;
            }
        });
        // A filter blocks the match only when it is the direct input of the select right under the
        // limit. A filter lower down, or one directly under the limit, does not block it here;
        // onMatch then finds no direct select and does nothing.
        boolean hasFilter = limitNode.getInput().accept(new DefaultFalseQueryNodeVisitor() {
            @Override
            public Boolean visit(QueryProject projectNode) {
                return isFilterNode(projectNode.getInput());
            }

            @Override
            public Boolean visit(QueryGroup groupNode) {
                return isFilterNode(groupNode.getInput());
            }
        });
        return !hasSort && !hasFilter;
    }

    /**
     * The visitor overrides only the filter case to answer true, so the check looks at this one
     * node and never descends.
     */
    private boolean isFilterNode(QueryNode node) {
        return node.accept(new DefaultFalseQueryNodeVisitor() {
            @Override
            public Boolean visit(QueryFilter filterNode) {
                return true;
            }
        });
    }

    /**
     * Same shape as isFilterNode, answering true for a QueryLimit; onMatch uses it to tell whether
     * a limit sits right under the outer select.
     */
    private boolean isLimitNode(QueryNode node) {
        return node.accept(new DefaultFalseQueryNodeVisitor() {
            @Override
            public Boolean visit(QueryLimit limitNode) {
                return true;
            }
        });
    }


    public static class Config extends QueryRule.Config {

        /**
         * The single operand is a QueryLimit with any inputs, so call.rel(0) in matches and
         * onMatch is always the limit node.
         */
        public static Config DEFAULT = new Config()
                .withOperandSupplier(b -> b.operand(QueryLimit.class).anyInputs())
                .as(Config.class);

        @Override
        public List<QueryRule> toRules() {
            // One rule instance built from this config.
            return ImmutableList.of(
                    new LimitPushDownRule(this)
            );
        }
    }
}
