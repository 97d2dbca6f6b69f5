/*
 * Converts an optimized query node tree into the criteria Table model using two visitors. convert
 * maps each node to a Table. level gathers a run of filter, project, group, sort and limit nodes
 * into one Level, and build turns that Level into a single BaseCriteriaBuilder query. below
 * compares Stage ordinals to decide whether a clause can join its input's Level or whether that
 * Level must first be built and wrapped as the entity of a new one. Leaf, join, union and CTE
 * nodes convert directly, and generated names come from one static counter.
 */
package com.solberix.selector.optimize.node2table;

import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.HierarchicalEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.group.GroupImpl;
import com.solberix.impl.criterion.limit.LimitImpl;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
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
import com.solberix.selector.optimize.relation.visitor.QueryNodeVisitor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

/**
 * Turns a query node tree back into a table. Filter, select or group, sort and limit nodes stacked in SQL
 * clause order make one query; a node that comes out of that order (a filter above a select, a second select,
 * a second limit...) makes the query below it a sub-query it reads from. Joins, unions and recursive
 * expressions become the entities they came from.
 */
public class NodeToTableConverter {

    /**
     * Prefix of the names given to built queries, joins and unions.
     */
    private static final String TABLE_PREFIX = "Q";

    /**
     * Shared by all converters, so that the tables of different conversions in one query never share a name.
     */
    private static final AtomicLong TABLE_NAME_COUNTER = new AtomicLong();

    /**
     * The five clause nodes all go through level, so the clauses beneath them merge into the same
     * query and the Table returned is the outermost query.
     */
    public Table convert(QueryNode node) {
        return node.accept(new QueryNodeVisitor<Table>() {
            @Override
            public Table visit(QueryFilter node) {
                return level(node).build();
            }

            @Override
            public Table visit(QueryProject node) {
                return level(node).build();
            }

            @Override
            public Table visit(QueryGroup node) {
                return level(node).build();
            }

            @Override
            public Table visit(QuerySort node) {
                return level(node).build();
            }

            @Override
            public Table visit(QueryLimit node) {
                return level(node).build();
            }

            @Override
            public Table visit(QuerySqlTable node) {
                // SQL table and plain table nodes already carry their Table, which is returned as
                // is with no new name.
                return node.getSqlEntity();
            }

            @Override
            public Table visit(QueryTable node) {
                return node.getEntity();
            }

            @Override
            public Table visit(QueryJoin node) {
                // Each input is converted on its own, so a join input that is itself a clause
                // stack becomes a separate sub-query; combinations and relation conditions pass
                // through unchanged.
                return new MultipleEntityImpl.Builder()
                        .tables(convertInputs(node.getInputs()))
                        .combinations(node.getCombinations())
                        .conditions(node.getRelationConditions())
                        .name(newTableName())
                        .build();
            }

            @Override
            public Table visit(QueryUnion node) {
                // Built like a join, but it takes the union's field list instead of relation
                // conditions and also gets a fresh Q name.
                return new UnionEntity.Builder()
                        .tables(convertInputs(node.getInputs()))
                        .combinations(node.getCombinations())
                        .fields(node.getFields())
                        .name(newTableName())
                        .build();
            }

            @Override
            public Table visit(QueryCTE node) {
                // The input must convert to a UnionEntity, which the visit of a QueryUnion
                // produces; any other Table here makes the cast throw ClassCastException.
                UnionEntity recursiveTable = (UnionEntity) convert(node.getInput());
                // The same field list and the same name fill both pairs of constructor arguments.
                return new HierarchicalEntity(node.getFields(), node.getFields(), recursiveTable, node.getName(), node.getName());
            }
        });
    }

    private List<Table> convertInputs(List<QueryNode> inputs) {
        // Converts the inputs in their given order, one Table per input.
        return inputs.stream().map(this::convert).collect(Collectors.toList());
    }

    private String newTableName() {
        // getAndIncrement keeps names distinct even across threads: the first call in the class's
        // life gives Q0, the next Q1, and so on.
        return TABLE_PREFIX + TABLE_NAME_COUNTER.getAndIncrement();
    }

    /**
     * The query a filter, select, group, sort or limit node ends, with the nodes below it that fit in it.
     */
    private Level level(QueryNode node) {
        return node.accept(new QueryNodeVisitor<Level>() {
            @Override
            public Level visit(QueryFilter node) {
                // Passing WHERE lets a filter over another filter or over a bare entity stay in
                // the same query, while a filter over a select, sort or limit pushes the lower
                // query into a sub-query.
                Level level = below(node.getInput(), Stage.WHERE);
                // Conditions are appended after those of filters below, so stacked filters end up
                // in one condition list.
                level.conditions.addAll(node.getFilter());
                level.stage = Stage.WHERE;
                return level;
            }

            @Override
            public Level visit(QueryProject node) {
                // Example: Project over Filter over Table gives a level at FROM, then WHERE, which
                // is below SELECT, so it joins and one query holds both clauses.
                Level level = below(node.getInput(), Stage.SELECT);
                // The projections replace nothing, because a SELECT level never joins a level that
                // already has projections.
                level.projections = node.getProjections();
                level.stage = Stage.SELECT;
                return level;
            }

            @Override
            public Level visit(QueryGroup node) {
                // Group uses the SELECT stage too, so a group over a project starts a new query
                // rather than merging with it.
                Level level = below(node.getInput(), Stage.SELECT);
                level.projections = node.getProjections();
                level.groups = node.getGroup().stream().map(GroupImpl::new).collect(Collectors.toList());
                level.having = node.getHaving();
                level.stage = Stage.SELECT;
                return level;
            }

            @Override
            public Level visit(QuerySort node) {
                // A sort over FROM, WHERE or SELECT joins that query; a sort over a limit wraps
                // it, so the outer query sorts the limited rows.
                Level level = below(node.getInput(), Stage.ORDER);
                level.orders = node.getOrders();
                level.stage = Stage.ORDER;
                return level;
            }

            @Override
            public Level visit(QueryLimit node) {
                // LIMIT is the last stage, so a limit joins any level except another limit; Limit
                // over Limit gives an inner query with the first window and an outer one with the
                // second.
                Level level = below(node.getInput(), Stage.LIMIT);
                level.offset = node.getOffset();
                level.limit = node.getLimit();
                level.stage = Stage.LIMIT;
                return level;
            }

            @Override
            public Level visit(QuerySqlTable node) {
                // Non-clause nodes start a fresh level at the FROM stage over their converted
                // Table, and the cast expects that Table to be an Entity.
                return new Level((Entity) convert(node));
            }

            @Override
            public Level visit(QueryTable node) {
                return new Level((Entity) convert(node));
            }

            @Override
            public Level visit(QueryJoin node) {
                return new Level((Entity) convert(node));
            }

            @Override
            public Level visit(QueryUnion node) {
                return new Level((Entity) convert(node));
            }

            @Override
            public Level visit(QueryCTE node) {
                return new Level((Entity) convert(node));
            }
        });
    }

    /**
     * The query the input belongs to when a clause of the given stage is added over it: the input's own query
     * when the clause comes after what it holds (filters also join filters), else a new query reading the
     * input's query.
     */
    private Level below(QueryNode input, Stage stage) {
        Level level = level(input);
        // Worked example: a filter (WHERE, ordinal 1) over a level at SELECT (ordinal 2) fails 2 <
        // 1 and is not WHERE on WHERE, so the SELECT level is built and wrapped.
        if (level.stage.ordinal() < stage.ordinal() || (stage == Stage.WHERE && level.stage == Stage.WHERE)) {
            return level;
        }
        // The inner query takes its own Q name in build and becomes the entity of a fresh level,
        // whose stage starts at FROM.
        return new Level((Entity) level.build());
    }

    /**
     * The clauses of a query, in SQL order.
     */
    private enum Stage {
        /**
         * below compares ordinals, so these constants must stay in SQL clause order.
         */
        FROM, WHERE, SELECT, ORDER, LIMIT
    }

    /**
     * One query being put together.
     */
    private class Level {

        /**
         * What the query reads from: a table, join, union or CTE entity, or a built inner query.
         */
        private final Entity entity;
        /**
         * The latest clause added to this query; it stays FROM until one is added.
         */
        private Stage stage = Stage.FROM;
        private final List<Condition> conditions = new ArrayList<>();
        /**
         * Null until a project or group node sets it; build then selects every entity field.
         */
        private List<Projection> projections;
        private List<Group> groups;
        private List<Condition> having;
        private List<Order> orders;
        /**
         * Only a limit node sets these, both from ints, so offset is never null when limit is set.
         */
        private Integer offset;
        private Integer limit;

        Level(Entity entity) {
            this.entity = entity;
        }

        Table build() {
            List<Projection> select = projections;
            // With no select, every field of the entity is projected by name and type, so a
            // filter-only or sort-only query still lists columns.
            if (select == null) {
                select = new ArrayList<>();
                for (Field field : entity.getFields()) {
                    select.add(new FieldProjection(field.getName(), field.getType()));
                }
            }
            // Each build call draws a new Q name, so building the same level twice gives two
            // different names.
            BaseCriteriaBuilder builder = new BaseCriteriaBuilder()
                    .setProjections(select)
                    .setEntity(entity)
                    .setTableName(newTableName());
            // An empty condition list is left unset rather than passed as an empty list; an empty
            // having list is skipped the same way below.
            if (!conditions.isEmpty()) {
                builder.setConditions(conditions);
            }
            if (groups != null) {
                builder.setGroups(groups);
            }
            if (having != null && !having.isEmpty()) {
                builder.setHavingConditions(having);
            }
            if (orders != null) {
                builder.setOrders(orders);
            }
            if (limit != null) {
                builder.setLimit(new LimitImpl(limit, offset));
            }
            return builder.build();
        }
    }
}
