/*
 * Turns a filter condition into a table holding the group key values that satisfy it, returned as
 * a TableMergeHelper.TableWrapper. Each leaf condition becomes a DirectCriteria over the base
 * table, grouped by the shared groups, with the condition applied as a dimension filter or, for
 * aggregated dimensions, as a measure filter on a fixed summary. The engine turns that criteria
 * into a table. Combined conditions merge their children's tables on the group keys, by union for
 * or and by inner join for and. Every returned wrapper resolves aliases only for the group
 * dimensions, which is all the merge step asks for.
 */
package com.solberix.selector.helper.visitor;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.entity.Combination;
import com.solberix.api.criterion.entity.CombinationImpl;
import com.solberix.api.criterion.entity.CombineType;
import com.solberix.api.criterion.entity.MultipleEntity;
import com.solberix.api.criterion.entity.MultipleEntityImpl;
import com.solberix.api.criterion.entity.UnionEntity;
import com.solberix.api.criterion.entity.condition.RelationCondition;
import com.solberix.api.criterion.entity.condition.RelationConditionHelper;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.field.SimpleField;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.FieldCondition;
import com.solberix.selector.api.condition.FieldConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.condition.SingleConditionVisitor;
import com.solberix.selector.api.order.OrderType;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.impl.condition.BetweenCondition;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.CompareAvgCondition;
import com.solberix.selector.impl.condition.CompareCondition;
import com.solberix.selector.impl.condition.FalseCondition;
import com.solberix.selector.impl.condition.InCondition;
import com.solberix.selector.impl.condition.NotBetweenCondition;
import com.solberix.selector.impl.condition.NotInCondition;
import com.solberix.selector.impl.condition.NotNullCondition;
import com.solberix.selector.impl.condition.NullCondition;
import com.solberix.selector.impl.condition.StringNotNullCondition;
import com.solberix.selector.impl.condition.StringNullCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.condition.TrueCondition;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.utils.AliasUtils;
import com.solberix.selector.translator.window.WindowFunctionHepler;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class DimensionFilterVisitor implements ConditionVisitor<TableMergeHelper.TableWrapper>, SingleConditionVisitor<TableMergeHelper.TableWrapper>, FieldConditionVisitor<TableMergeHelper.TableWrapper> {


    /**
     * Grouping dimensions every produced table is keyed by; their order fixes the order of key
     * fields in merges.
     */
    private final List<Dimension> groups;
    /**
     * Source table every leaf and top-N query is built on.
     */
    private final Table baseTable;
    /**
     * Passed to every engine call and used to name merged tables, so all generated tables share
     * one naming sequence.
     */
    private final DirectCounter counter;

    public DimensionFilterVisitor(List<Dimension> groups, Table baseTable, DirectCounter counter) {
        this.groups = groups;
        this.baseTable = baseTable;
        this.counter = counter;
    }


    @Override
    public TableMergeHelper.TableWrapper visit(CombinedCondition combinedCondition) {
        List<Condition> conditions = combinedCondition.getConditions();
        List<TableMergeHelper.TableWrapper> tables = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(conditions)) {
            conditions.forEach(condition -> {
                TableMergeHelper.TableWrapper table = condition.accept(this);
                // Children that produce no table are dropped rather than failing the merge.
                if (table != null) {
                    tables.add(table);
                }
            });
        }
        if (CollectionUtils.isEmpty(tables)) {
            // With nothing left the whole combined condition yields null, which a parent combined
            // condition then drops in turn.
            return null;
        }

        TableMergeHelper.TableWrapper firstTableWrapper = tables.get(0);
        Table firstTable = firstTableWrapper.getTable();
        if (tables.size() == 1) {
            // A single surviving child needs no merge query and is returned as it is.
            return firstTableWrapper;
        }

        List<Field> firstTableFields = firstTable.getFields();
        // Only checked when assertions are enabled; each child table is expected to expose at
        // least one field.
        assert firstTableFields.size() > 0;

        List<Combination> combinations = new ArrayList<>();
        List<Field> leftTableFields = new ArrayList<>();
        Function<Dimension, String> firstFindAlias = firstTableWrapper.getFindAlias();
        List<Projection> projections = new ArrayList<>();
        // Key fields and output projections use the first table's alias for each group, in group
        // order, so the merged table exposes the first table's column names.
        for (Dimension group : groups) {
            String alias = firstFindAlias.apply(group);
            leftTableFields.add(new SimpleField(alias, group.getType()));
            projections.add(BaseProjections.field(alias, group.getType()));
        }
        List<Field> allFields = new ArrayList<>(leftTableFields);
        List<RelationCondition> relationConditions = new ArrayList<>();
        // Each later table is matched against the first, not against its neighbour: three children
        // give two combinations, first-to-second and first-to-third, both keyed on
        // leftTableFields.
        for (int i = 1; i < tables.size(); i++) {
            TableMergeHelper.TableWrapper rightTableWrapper = tables.get(i);
            Table rightTable = rightTableWrapper.getTable();

            List<Field> fieldList = rightTable.getFields();
            assert fieldList.size() > 0;

            Function<Dimension, String> findAlias = rightTableWrapper.getFindAlias();

            List<Field> fields = new ArrayList<>();
            for (Dimension group : groups) {
                // Each alias lookup here and above goes through a wrapper limited to group
                // dimensions, so it returns a real column name.
                String alias = findAlias.apply(group);
                fields.add(new SimpleField(alias, group.getType()));
            }
            // Key fields are paired by position with the left keys, and the resulting conditions
            // are joined with and into a single relation per right table.
            List<RelationCondition> conditionList = RelationConditionHelper.equalsWithNullConditions(firstTable, leftTableFields, rightTable, fields);
            relationConditions.add(RelationConditionHelper.and(conditionList));
            if (combinedCondition.isOr()) {
                // Or keeps a key found in any child; the right table's key fields are recorded
                // alongside the left ones.
                combinations.add(new CombinationImpl(CombineType.UNION, leftTableFields, fields));
                allFields.addAll(fields);
            } else {
                // And keeps only keys present in the first table and each other table.
                combinations.add(new CombinationImpl(CombineType.INNER_JOIN, leftTableFields, fields));
            }
        }

        MultipleEntity from;
        if (combinedCondition.isOr()) {
            List<Table> unionTableList = tables.stream().map(TableMergeHelper.TableWrapper::getTable).collect(Collectors.toList());
            // The union is named UN and exposes the left key fields; the collected relation
            // conditions are used only in the join branch below.
            from = new UnionEntity.Builder().tables(unionTableList).combinations(combinations).fields(leftTableFields).name("UN").build();
        } else {
            List<Table> joinTableList = tables.stream().map(TableMergeHelper.TableWrapper::getTable).collect(Collectors.toList());
            // The join entity is named DF and carries one and-ed relation condition per right
            // table.
            from = new MultipleEntityImpl.Builder().tables(joinTableList).combinations(combinations).conditions(relationConditions).name("DF").build();
        }

        // Projects only the group keys from the merged entity under a fresh table name taken from
        // the shared counter.
        BaseCriteria baseCriteria = new BaseCriteriaBuilder().setEntity(from).setProjections(projections).setTableName(AliasUtils.createTableName(counter.getTableNameCounter())).build();
        // firstFindAlias stays valid because the projections at the top reuse the first table's
        // aliases.
        return new TableMergeHelper.TableWrapper(baseCriteria, groups, firstFindAlias);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(SingleCondition condition) {
        // The cast picks the SingleConditionVisitor overload of accept, needed because this class
        // implements all three visitor interfaces.
        return condition.accept((SingleConditionVisitor<TableMergeHelper.TableWrapper>) this);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(FieldCondition condition) {
        return condition.accept((FieldConditionVisitor<TableMergeHelper.TableWrapper>) this);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(NullCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    /**
     * Builds the query for one leaf condition. A plain dimension gets the condition as a dimension
     * filter over the groups. An aggregated dimension is first fixed to the groups as a summary
     * and then filtered as a measure, so the condition applies to the aggregate per group key. The
     * cast to AggDimension relies on isAgg being true only for that type.
     */
    public TableMergeHelper.TableWrapper getTable(Condition condition, Dimension dim) {
        DirectCriteriaBuilder builder = new DirectCriteriaBuilder().setTable(baseTable).setGroups(groups);
        if (!DimensionHelper.isAgg(dim)) {
            builder.addDimensionsFilter(groups, condition);
        } else {
            FixedDimension summary = BaseDimensions.fixed(groups, (AggDimension) dim);
            builder.addSummary(summary);
            builder.addMeasureFilter(condition);
        }

        DirectCriteria criteria = builder.build();
        // The engine turns the criteria into a table, drawing names from the shared counter.
        TableMergeHelper.TableWrapper tableWrapper = DirectCoreServiceFactory.engine().toTable(criteria, counter, null);
        // Alias lookups for dimensions outside the groups return null, so the result can only be
        // joined on group keys.
        return new TableMergeHelper.TableWrapper(tableWrapper.getTable(), groups, dimension -> {
            if (groups.contains(dimension)) {
                return tableWrapper.getFindAlias().apply(dimension);
            } else {
                return null;
            }
        });
    }

    @Override
    public TableMergeHelper.TableWrapper visit(NotNullCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(StringNullCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(StringNotNullCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(InCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(NotInCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(CompareCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(CompareAvgCondition condition) {
        // Compare-to-average has no table form here, so such conditions must not reach this
        // visitor.
        throw new UnsupportedOperationException();
    }

    @Override
    public TableMergeHelper.TableWrapper visit(BetweenCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(NotBetweenCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(TrueCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(FalseCondition condition) {
        Dimension dim = condition.getDimension();
        return getTable(condition, dim);
    }

    @Override
    public TableMergeHelper.TableWrapper visit(TopBottomNCondition topN) {
        // When the top-N can run as a window function on the base table, it becomes a measure
        // filter on the grouped query and the single-group limit below does not apply.
        if (WindowFunctionHepler.topNConditionByWindowFunction(baseTable, Collections.singletonList(topN))) {
            DirectCriteriaBuilder builder = new DirectCriteriaBuilder().addMeasureFilter(topN).setTable(baseTable).setGroups(groups);
            DirectCriteria criteria = builder.build();
            TableMergeHelper.TableWrapper tableWrapper = DirectCoreServiceFactory.engine().toTable(criteria, counter, null);
            return new TableMergeHelper.TableWrapper(tableWrapper.getTable(), groups, dimension1 -> {
                if (groups.contains(dimension1)) {
                    return tableWrapper.getFindAlias().apply(dimension1);
                } else {
                    return null;
                }
            });
        }

        if (groups.size() != 1) {
            // The order-and-limit fallback can only rank one group key, so any other group count
            // is rejected.
            throw new IllegalArgumentException();
        }

        // Top ranks descending so the limit keeps the N largest; bottom ranks ascending and keeps
        // the N smallest.
        OrderType orderType = topN.isTop() ? OrderType.DESC : OrderType.ASC;
        Dimension dimension = topN.getDimension();

        DirectCriteriaBuilder builder;
        if (DimensionHelper.isAgg(dimension)) {
            AggDimension aggDimension = (AggDimension) dimension;
            // An aggregated dimension is fixed to the groups, the grouped rows are ordered by it,
            // and N of them are kept.
            builder = new DirectCriteriaBuilder().setTable(baseTable).setGroups(groups).addSummary(BaseDimensions.fixed(groups, aggDimension)).addOrder(BaseDimRestrictions.orderBy(aggDimension, orderType)).setLimit(BaseDimRestrictions.limit((int) topN.getN()));
        } else {
            if (!ComparatorUtils.equals(groups.get(0), dimension)) {
                // A plain dimension can only be ranked when it is the single group itself.
                throw new UnsupportedOperationException();
            }
            builder = new DirectCriteriaBuilder().setTable(baseTable).setGroups(groups).addOrder(BaseDimRestrictions.orderBy(dimension, orderType)).setLimit(BaseDimRestrictions.limit((int) topN.getN()));
        }
        // Groups other than the ranked dimension are added as ascending tie-breakers after the
        // main order. With groups [region] and an aggregated ranking dimension, rows sort by the
        // aggregate, then by region ascending, and then the limit is applied; in the plain branch
        // the dimension is the group, so nothing is added.
        for (Dimension group : groups) {
            if (!ComparatorUtils.equals(dimension, group)) {
                builder = builder.addOrder(BaseDimRestrictions.orderBy(group, OrderType.ASC));
            }
        }

        DirectCriteria build = builder.build();
        TableMergeHelper.TableWrapper tableWrapper = DirectCoreServiceFactory.engine().toTable(build, counter, null);

        // As for the leaf tables, only group dimensions resolve to an alias in the returned
        // wrapper.
        return new TableMergeHelper.TableWrapper(tableWrapper.getTable(), groups, dim -> {
            if (groups.contains(dim)) {
                return tableWrapper.getFindAlias().apply(dim);
            }
            return null;
        });

    }
}
