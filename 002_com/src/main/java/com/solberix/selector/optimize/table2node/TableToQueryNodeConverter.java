/*
 * Turns a Table criterion tree into a QueryNode by walking it with a visitor and chaining
 * QueryNodeBuilders steps such as scan, filter, group or select, sort, limit, cte, join and union.
 * The recursive convert returns the builders together with a flag that tells the caller whether a
 * format frame has already been pushed onto the caller's builders. Each visit pushes its result's
 * frame onto the parent only when the caller asked for it and no nested call already did, so one
 * level gets at most one frame. The one-argument entry point starts from fresh name and alias
 * generators and builds the final node.
 */
package com.solberix.selector.optimize.table2node;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.RecursiveEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.helper.TableKeyHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.tuple.Pair;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.selector.optimize.helper.FieldAliasGenerator;
import com.solberix.selector.optimize.helper.TableNameGenerator;
import com.solberix.selector.optimize.node2table.NodeToTableConverter;
import com.solberix.selector.optimize.relation.QueryNode;
import com.solberix.selector.optimize.utils.QueryNodeBuilders;
import com.solberix.utils.CollectionUtils;
import com.fr.engine.translate.v2.entity.DirectEntityUtils;
import com.fr.engine.translate.v2.entity.DirectEntityVisitor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

public class TableToQueryNodeConverter {
    /**
     * Starts from formatted builders with new generators and passes false, so no frame is pushed
     * onto these top-level builders; the returned builders are then built into the node.
     */
    public static QueryNode convert(Table table) {
        return convert(new QueryNodeBuilders(new TableNameGenerator(), new FieldAliasGenerator()).format(), table, false).getFirst().build();
    }

    // 返回值的第二项表示格式信息是否已经传递
    public static Pair<QueryNodeBuilders, Boolean> convert(QueryNodeBuilders builders, Table table, boolean needTransmitFormatMsg) {
        // Dispatches on the concrete entity kind. Every branch returns the builders to continue
        // from, paired with the transmitted flag described above.
        return DirectEntityUtils.accept(table, new DirectEntityVisitor<Pair<QueryNodeBuilders, Boolean>>() {
            @Override
            public Pair<QueryNodeBuilders, Boolean> visit(MultipleEntity table) {
                //多表关联
                List<Table> tables = table.getTables();
                List<Combination> combinations = table.getCombinations();
                List<RelationCondition> relationConditions = table.getRelationConditions();
                // Maps each distinct table key to its position among the distinct tables, counted
                // by n, so a repeated table reuses its first index.
                HashMap<String, Integer> tableIndex = new HashMap<>();
                int n = 0;
                // Sub tables are built on a fresh formatted builders created from the parent, not
                // on the parent itself, so their frames land here.
                QueryNodeBuilders newBuilder = builders.create().format();
                // Lazy converters from each scanned sub node back to a Table, kept in the same
                // order as the indexes in tableIndex.
                List<Supplier<Table>> howToGetFormatTable = new ArrayList<>();
                // 最后的字段，如果有重复的表， 需要删掉这个表的字段
                List<Field> actualFields = new ArrayList<>(table.getFields());
                NodeToTableConverter nodeToTableConverter = new NodeToTableConverter();
                // Offset of the current sub table's fields within table.getFields(), which are
                // read as laid out table by table. Example: A has 2 fields, B has 3 and A appears
                // again; the second A is at offset 5, so fields 5 to 6 are dropped.
                int fieldCount = 0;
                for (Table t : tables) {
                    String tableKey = TableKeyHelper.key(t);
                    if (!tableIndex.containsKey(tableKey)) {
                        tableIndex.put(tableKey, n++);
                        // Passing true makes the child push its own frame onto newBuilder whenever
                        // it can.
                        Pair<QueryNodeBuilders, Boolean> pair = convert(newBuilder, t, true);
                        QueryNodeBuilders tmpBuilder = pair.getFirst();
                        QueryNode queryNode = tmpBuilder.build();
                        newBuilder.scan(queryNode);
                        // 子表没有传递格式信息时由这里压入
                        if (!pair.getSecond()) {
                            newBuilder.pushFormatFrame(tmpBuilder.peekFormatFrame());
                        }
                        // The built node is captured by the lambda, so turning it back into a
                        // table is deferred until union or join asks for it.
                        howToGetFormatTable.add(() -> nodeToTableConverter.convert(queryNode));
                    } else {
                        // 重复的表，去掉它对应的字段
                        actualFields.removeAll(table.getFields().subList(fieldCount, fieldCount + t.getFields().size()));
                    }
                    // Advances for repeated tables too; otherwise the offsets of all later tables
                    // would be shifted.
                    fieldCount += t.getFields().size();
                }
                QueryNodeBuilders result;
                // A union is built from the tables and combinations only, while a join also gets
                // the relation conditions and lookups from a field name to its source table name
                // and its original field name.
                if (table instanceof UnionEntity) {
                    result = newBuilder.union(howToGetFormatTable, combinations, tableIndex, actualFields);
                } else {
                    result = newBuilder.join(
                            actualFields,
                            howToGetFormatTable,
                            combinations,
                            relationConditions,
                            tableIndex,
                            fieldName -> table.getTableByFieldName(fieldName).getTableName(),
                            table::getOriginFieldName);
                }
                // The result's frame goes to the parent without checking a child flag, because the
                // children pushed onto newBuilder, not onto the parent builders.
                if (needTransmitFormatMsg) {
                    builders.pushFormatFrame(result.peekFormatFrame());
                    return wrapPair(result, true);
                }
                return wrapPair(result, false);
            }

            @Override
            public Pair<QueryNodeBuilders, Boolean> visit(BaseCriteria table) {
                Entity entity = table.getEntity();
                // The inner entity is converted with false, so it never pushes onto the parent;
                // this level decides below whether to push.
                Pair<QueryNodeBuilders, Boolean> pair = convert(builders, entity, false);
                QueryNodeBuilders from = pair.getFirst();
                List<Condition> conditions = table.getConditions();
                // Clauses are applied in SQL order: where, then group or select, then sort, then
                // limit; each step returns the builders the next one continues from.
                if (CollectionUtils.isNotEmpty(conditions)) {
                    from = from.filter(conditions);
                }
                List<Projection> projections = table.getProjections();
                List<Condition> havingConditions = table.getHavingConditions();
                List<Group> groups = table.getGroups();
                if (CollectionUtils.isNotEmpty(groups)) {
                    // The group keys are taken from the groups, and all projections are passed as
                    // the grouped outputs.
                    Pair<List<Projection>, List<Projection>> parseAgg = parseAgg(groups, projections);
                    if (CollectionUtils.isNotEmpty(havingConditions)) {
                        from = from.group(parseAgg.getFirst(), parseAgg.getSecond(), havingConditions);
                    } else {
                        from = from.group(parseAgg.getFirst(), parseAgg.getSecond());
                    }
                } else {
                    // 没有group语句 还要考虑having的情况
                    if (CollectionUtils.isNotEmpty(havingConditions)) {
                        // Having without group by becomes a grouping with no keys, so the having
                        // conditions still have an aggregation to apply to.
                        from = from.group(Collections.emptyList(), projections, havingConditions);
                    } else {
                        from = from.select(projections);
                    }
                }
                List<com.solberix.api.criterion.order.Order> orders = table.getOrders();
                if (CollectionUtils.isNotEmpty(orders)) {
                    from = from.sort(orders);
                }
                Limit limit = table.getLimit();//分页
                if (limit != null) {
                    from = from.limit(limit.getOffset(), limit.getLimit());
                }
                // Pushes only when asked and not already done below; otherwise the inner flag is
                // passed up unchanged.
                if (needTransmitFormatMsg && !pair.getSecond()) {
                    builders.pushFormatFrame(from.peekFormatFrame());
                    return wrapPair(from, true);
                }
                return wrapPair(from, pair.getSecond());
            }

            @Override
            public Pair<QueryNodeBuilders, Boolean> visit(AbstractSqlEntity table) {
                // Reports true without pushing anything, so callers never push a frame for a SQL
                // entity either.
                return wrapPair(builders.scan(table), true);// 正常的sql表， 我们假定就是已经格式化完毕的。
            }

            @Override
            public Pair<QueryNodeBuilders, Boolean> visit(ComplexEntity table) {
                Table innerTable = table.getTable();
                // A complex entity only wraps another table, so it converts that table and applies
                // the same push rule as the other wrapping kinds.
                Pair<QueryNodeBuilders, Boolean> pair = convert(builders, innerTable, false);
                QueryNodeBuilders result = pair.getFirst();
                if (needTransmitFormatMsg && !pair.getSecond()) {
                    builders.pushFormatFrame(result.peekFormatFrame());
                    return wrapPair(result, true);
                }
                return wrapPair(result, pair.getSecond());
            }

            @Override
            public Pair<QueryNodeBuilders, Boolean> visit(RecursiveEntity table) {
                Pair<QueryNodeBuilders, Boolean> pair = convert(builders, table.getRecursiveTable(), false);
                QueryNodeBuilders from = pair.getFirst();
                // Converts the recursive part first, then wraps the result as a common table
                // expression with its fields and name.
                from = from.cte(table.getCTEFields(), table.getCTEName());
                if (needTransmitFormatMsg && !pair.getSecond()) {
                    builders.pushFormatFrame(from.peekFormatFrame());
                    return wrapPair(from, true);
                }
                return wrapPair(from, pair.getSecond());
            }

            @Override
            public Pair<QueryNodeBuilders, Boolean> visit(Entity table) {
                // A plain entity is a scan, and like a SQL entity it reports true so no frame is
                // pushed for it.
                return wrapPair(builders.scan(table), true);
            }
        });
    }

    /**
     * Example: groups on region and year with projections [region, year, SUM(x)] give keys
     * [region, year], and the projections list is returned as is.
     */
    public static Pair<List<Projection>, List<Projection>> parseAgg(List<Group> groups, List<Projection> projections) {
        List<Projection> groupBy = groups.stream()
                .map(Group::getProjection)
                .collect(Collectors.toList());
        return new Pair<>(groupBy, projections);
    }

    private static Pair<QueryNodeBuilders, Boolean> wrapPair(QueryNodeBuilders builders, boolean hasTransmitted) {
        return new Pair<>(builders, hasTransmitted);
    }
}
