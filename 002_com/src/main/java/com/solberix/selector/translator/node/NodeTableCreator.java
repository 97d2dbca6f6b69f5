/*
 * Translates one SelectorNode into a Table query. It recurses into child nodes for fixed and
 * summary calculations and joins the tables they produce. create first unwraps the base table into
 * the shared baseTable field. It then builds a grouped table from the base table, plus any extra
 * columns and child tables that fixed dimensions and dimension filters need. It also builds one
 * table per summary calculator item and joins all of these. Each joined table is wrapped with a
 * lookup from Dimension to column alias, and outer projections, orders and having conditions
 * resolve dimensions through these lookups, where the first match wins. The helpers mutate shared
 * lists passed to them (functionProjections, findAlias, joinBaseTable, joinGroupTable), so the
 * order of calls inside getGroupTable decides which columns exist when later steps look them up.
 */
package com.solberix.selector.translator.node;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.ComplexEntity;
import com.solberix.api.criterion.Table;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionAliasVisitor;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.limit.Limit;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.helper.ConditionHelper;
import com.solberix.selector.helper.DimensionHelper;
import com.solberix.selector.helper.visitor.SelectorToBaseConditionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.translator.SelectorNode;
import com.solberix.selector.translator.helper.CalculatorDispatcher;
import com.solberix.selector.translator.helper.CalculatorItem;
import com.solberix.selector.translator.helper.SelectorNodeCreator;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.helper.TableMergeHelper.TableWrapper;
import com.solberix.selector.translator.utils.AliasUtils;
import com.solberix.selector.translator.utils.DimensionUtils;
import com.solberix.selector.translator.utils.OrderUtils;
import com.solberix.selector.translator.utils.ProjectionConvertUtils;
import com.solberix.selector.translator.window.WindowFunctionConditionProcessor;
import com.solberix.selector.translator.window.WindowFunctionHepler;
import com.solberix.utils.CollectionUtils;
import com.fr.general.ComparatorUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Every child table is built through create(SelectorNode), which reuses the baseTable held here,
 * so a whole tree of nodes is translated against one base table.
 */
public class NodeTableCreator implements TableCreator {

    /**
     * Base table after init has unwrapped any ComplexEntity. It is read by getGroupTable,
     * handlerDimensionFilters and buildHavingConditions, and by every recursive
     * create(SelectorNode) call.
     */
    protected Table baseTable;

    /**
     * Builds the node's outer query: select from the group table joined with the summary tables.
     * The query is grouped only when the calculator dispatcher needs grouping, then ordered,
     * limited and filtered by the measure filters.
     */
    @Override
    public Table create(SelectorNode node, Table baseTable) {
        // 基础数据表
        init(baseTable);
        // 组
        List<Dimension> parentGroup = node.getGroups();
        // summary表
        List<TableWrapper> summaryTableWrapper = getSummaryTable(node);
        // 聚合取值相关的工具箱
        CalculatorDispatcher formulaToolBox = node.aggFormulaToolBox();
        //查看此节点的group汇总时是否存在多余的组列
        List<NodeWrapper> missGroup = findMissGroup(parentGroup, formulaToolBox.getSummaryAll());
        // 分组表
        TableWrapper groupTable = getGroupTable(node, missGroup);
        // groupBys starts empty and is filled by buildProjection as a side effect; that call runs
        // before either builder branch reads the list.
        List<Group> groupBys = new ArrayList<>();
        List<TableWrapper> joinTables = new ArrayList<>();
        // 只有select 1 的分组表不参与联表
        if (!isSelectOne(groupTable)) {
            joinTables.add(groupTable);
        }
        // Summary tables come after the group table, so for a dimension both can resolve,
        // findAlias below returns the group table's column.
        joinTables.addAll(summaryTableWrapper);

        // Resolves a dimension to a column alias. A calculator item from the dispatcher wins
        // first, then the join tables are tried in list order; the result is null when none of
        // them knows the dimension.
        Function<Dimension, String> findAlias = dim -> {
            CalculatorItem any = node.aggFormulaToolBox().getAny(dim);
            if (any != null) {
                return any.getAlias();
            }
            for (TableWrapper joinTable : joinTables) {
                String alias = joinTable.getFindAlias().apply(dim);
                if (alias != null) {
                    return alias;
                }
            }
            return null;
        };

        // 外层projections
        List<Projection> projections = buildProjection(node, groupBys, findAlias);
        // 联表形成查询的table
        Entity from = (Entity) new TableMergeHelper().mergeTablesFromBaseTable(joinTables);
        // 获取排序信息
        List<Order> orders = OrderUtils.toOrder(node.getOrderBy(), findAlias);

        Limit limit = node.getLimit();
        BaseCriteriaBuilder builder;
        //根据是否分组构建BaseCriteriaBuilder
        if (formulaToolBox.isNeedGroup()) {
            // With grouping, the groupBys filled by buildProjection become the GROUP BY, and the
            // measure filters go to HAVING at the end.
            builder = new BaseCriteriaBuilder()
                    .setProjections(projections)
                    .setEntity(from)
                    .setGroups(groupBys)
                    .setTableName(AliasUtils.createTableName(node.getCounter().getTableNameCounter(), node.getNodeName()))
                    .setOrders(orders).setLimit(limit);
        } else {
            // Without grouping the projections are emitted as plain columns, and at the end the
            // measure filters become ordinary conditions instead of HAVING.
            builder = new BaseCriteriaBuilder()
                    .setProjections(projections)
                    .setEntity(from)
                    .setTableName(AliasUtils.createTableName(node.getCounter().getTableNameCounter(), node.getNodeName()))
                    .setOrders(orders).setLimit(limit);
        }
        //如果有topN依赖开窗函数，进行处理
        if (WindowFunctionHepler.topNConditionByWindowFunction(from, node.getMeasureFilters())) {
            // When topN filters need a window function, the processor finishes the builder itself,
            // so the having-condition code below is not reached.
            WindowFunctionConditionProcessor processor = new WindowFunctionConditionProcessor(node.getMeasureFilters(), builder, dim -> DimensionHelper.toHavingProjection(dim, node, findAlias));
            return processor.process();
        }
        // Each dimension in a measure filter is turned into a projection through DimensionHelper
        // using the same findAlias, so the filters refer to the joined columns.
        List<Condition> havingConditions = buildHavingConditions(node.getGroups(), node.getMeasureFilters(), dim -> DimensionHelper.toHavingProjection(dim, node, findAlias));
        return formulaToolBox.isNeedGroup() ? builder.setHavingConditions(havingConditions).build() : builder.setConditions(havingConditions).build();
    }

    /**
     * Dispatches to the creator chosen by TableCreatorFactory but hands it this creator's
     * baseTable, so init must have run before any recursive call.
     */
    public Table create(SelectorNode node) {
        return TableCreatorFactory.create(node).create(node, baseTable);
    }

    /**
     * A ComplexEntity is replaced by its inner table; any other value, including null, is stored
     * as given.
     */
    protected void init(Table baseTable) {
        if (baseTable instanceof ComplexEntity) {
            this.baseTable = ((ComplexEntity) baseTable).getTable();
        } else {
            this.baseTable = baseTable;
        }
    }

    @NotNull
    private List<NodeWrapper> findMissGroup(List<Dimension> parentGroup, Collection<CalculatorItem> summaryItems) {
        List<NodeWrapper> missGroup = new ArrayList<>();
        for (CalculatorItem item : summaryItems) {
            for (SelectorNode summaryChild : item.getNode()) {
                List<Dimension> childGroups = summaryChild.getGroups();
                for (Dimension childGroup : childGroups) {
                    if (!DimensionUtils.containsWithoutAlias(parentGroup, childGroup) && missGroup.stream().noneMatch(group -> ComparatorUtils.equals(group.getDimension(), childGroup))) {
                        missGroup.add(new NodeWrapper(childGroup, summaryChild));
                    }
                }
            }
        }
        return missGroup;
    }

    @NotNull
    protected List<Projection> buildProjection(SelectorNode selectorNode, List<Group> groupBys, Function<Dimension, String> findAlias) {
        List<Projection> projections = new ArrayList<>();
        //处理组
        for (Dimension groupDimension : selectorNode.getGroups()) {
            String alias = selectorNode.getGroupColumnAlias(groupDimension);
            DisaggregateProjection group = BaseProjections.field(alias, groupDimension.getType(), alias);
            projections.add(group);
            groupBys.add(BaseRestrictions.groupBy(group));
        }
        //处理汇总
        List<AggDimension> summaries = selectorNode.getSummaries();
        if (CollectionUtils.isNotEmpty(summaries)) {
            CalculatorDispatcher formulaToolBox = selectorNode.aggFormulaToolBox();
            for (AggDimension agg : summaries) {
                // A summary with a calculator item is read from that item's precomputed column and
                // renamed to the summary alias. Otherwise the aggregate expression is parsed,
                // resolving its dimensions through findAlias.
                CalculatorItem any = formulaToolBox.getAny(agg);
                if (any == null) {
                    projections.add(ProjectionConvertUtils.parseSummary(agg, selectorNode.getSummaryColumnAlias(agg), findAlias));
                } else {
                    projections.add(BaseProjections.field(any.getAlias(), any.getType(), selectorNode.getSummaryColumnAlias(agg)));
                }
            }
        }
        return projections;
    }

    /**
     * Builds the table that carries every group column (the node's own plus the missing ones) and
     * the grouped calculator values. Base columns and extra temporary columns accumulate in
     * functionProjections, with findAlias as their name map. Child tables for fixed dimensions and
     * complex filters collect in joinGroupTable.
     */
    protected TableWrapper getGroupTable(SelectorNode selectorNode, List<NodeWrapper> missGroupWrapper) {
        // 所有组 包含miss组
        List<NodeWrapper> allGroup = new ArrayList<>();
        for (Dimension group : selectorNode.getGroups()) {
            allGroup.add(new NodeWrapper(group, selectorNode));
        }
        allGroup.addAll(missGroupWrapper);
        // 不同分组得到的表
        List<Projection> functionProjections = new ArrayList<>();
        Map<Dimension, String> findAlias = new LinkedHashMap<>();
        List<TableWrapper> joinGroupTable = new ArrayList<>();
        List<TableWrapper> joinBaseTable = new ArrayList<>();
        List<Field> fields = baseTable.getFields();
        // Seeds one identity projection and one alias entry per base field, so a field dimension
        // resolves to its own name.
        for (Field field : fields) {
            String name = field.getName();
            FieldDimension group = BaseDimensions.field(name, field.getType(), name);
            functionProjections.add(BaseProjections.field(name, field.getType(), name));
            findAlias.put(group, name);
        }
        // The base wrapper gets a copy of the map, so temporary aliases added to findAlias later
        // are not visible through this wrapper.
        joinBaseTable.add(new TableWrapper(baseTable, new ArrayList<>(findAlias.keySet()), new HashMap<>(findAlias)::get));
        CalculatorDispatcher formulaToolBox = selectorNode.aggFormulaToolBox();
        //固定分组
        Collection<CalculatorItem> groupAll = formulaToolBox.getGroupAll();
        // Each grouped calculator item pairs its fixed dimensions with its child nodes by
        // position, which is why the assert requires equal counts.
        for (CalculatorItem aggFormulaItem : groupAll) {
            List<SelectorNode> node = aggFormulaItem.getNode();
            Dimension item = aggFormulaItem.getItem();
            List<FixedDimension> fixedDimensions = DimensionUtils.getFix(item);
            assert fixedDimensions.size() == node.size();
            if (CollectionUtils.isNotEmpty(node)) {
                for (int i = 0; i < fixedDimensions.size(); i++) {
                    SelectorNode fixedNode = node.get(i);
                    FixedDimension fixedDimension = fixedDimensions.get(i);
                    // Columns that the fixed node groups by must exist in the base before its
                    // table is joined; missGroupHandler adds any that are absent.
                    missGroupHandler(selectorNode, functionProjections, findAlias, joinBaseTable, fixedNode.getGroups());
                    Table table = this.create(fixedNode);
                    // The lookup returns the child's summary column for the fixed dimension itself
                    // and the child's group column for any other dimension.
                    joinGroupTable.add(new TableWrapper(table, fixedNode.getGroups(),
                            dim -> {
                                if (DimensionUtils.equalsWithoutAlias(fixedDimension, dim)) {
                                    return fixedNode.getSummaryColumnAlias(fixedDimension.getAgg());
                                }
                                return fixedNode.getGroupColumnAlias(dim);
                            }));
                }
            }
        }
        //单独处理维度过滤器
        Map<List<Dimension>, com.solberix.selector.api.condition.Condition> dimensionFilters = selectorNode.getDimensionsFilters();
        List<Condition> baseFilters = new ArrayList<>();
        if (CollectionUtils.isNotEmptyMap(dimensionFilters)) {
            for (Map.Entry<List<Dimension>, com.solberix.selector.api.condition.Condition> entry : dimensionFilters.entrySet()) {
                com.solberix.selector.api.condition.Condition condition = entry.getValue();
                List<Dimension> group = entry.getKey();
                // Simple filters become WHERE conditions on the grouped table, after making sure
                // each filtered dimension has a column; the visitor is told whether a temporary
                // column was created. Other filters get their own condition table, joined into the
                // group join.
                if (ConditionHelper.isSimpleGroupFilter(condition, selectorNode, baseTable)) {
                    boolean miss = missGroupFilterHandler(selectorNode, functionProjections, findAlias, joinBaseTable, group);
                    SelectorToBaseConditionVisitor visitor = new SelectorToBaseConditionVisitor(selectorNode, findAlias::get, miss, group, baseTable);
                    baseFilters.add(condition.accept(visitor));
                } else {
                    missGroupHandler(selectorNode, functionProjections, findAlias, joinBaseTable, group);
                    handlerDimensionFilters(joinGroupTable, condition, group, selectorNode);
                }
            }
        }
        //额外处理维度组
        extendGroupTable(allGroup, joinGroupTable, selectorNode, functionProjections, findAlias, joinBaseTable);
        Table bt;
        // functionProjections is longer than the base field list only when helpers added temporary
        // columns. In that case the joined base pieces are wrapped in one subquery that selects
        // them all; otherwise nothing was joined to the base and it is used as is.
        if (functionProjections.size() > baseTable.getFields().size()) {
            Table table = new TableMergeHelper().mergeTablesFromBaseTable(joinBaseTable);
            bt = new BaseCriteriaBuilder().setProjections(functionProjections).setEntity((Entity) table).setTableName(AliasUtils.createTableName(selectorNode.getCounter().getTableNameCounter())).build();
        } else {
            assert joinBaseTable.size() == 1;
            bt = joinBaseTable.get(0).getTable();
        }
        //bt加入第一张表中
        joinGroupTable.add(0, new TableWrapper(bt, new ArrayList<>(findAlias.keySet()), findAlias::get));
        // bt was put first in joinGroupTable, so its live findAlias map is consulted before any
        // child table when group dimensions are resolved.
        Table from = new TableMergeHelper().mergeTablesFromBaseTable(joinGroupTable);
        //生成分组得到的表
        Table groupTable = createBasicGroupTable(allGroup, selectorNode, from, functionProjections, baseFilters, dim -> {
            for (TableWrapper wrapper : joinGroupTable) {
                String alias = wrapper.getFindAlias().apply(dim);
                if (alias != null) {
                    return alias;
                }
            }
            return null;
        });
        // Each group, including the missing ones, maps to the alias taken from the node that owns
        // it, matching the aliases createBasicGroupTable assigned.
        List<Dimension> groupTableGroup = new ArrayList<>();
        Map<Dimension, String> groupTableAliasMap = new HashMap<>();
        allGroup.forEach(nodeWrapper -> {
            Dimension dimension = nodeWrapper.getDimension();
            groupTableGroup.add(dimension);
            groupTableAliasMap.put(dimension, nodeWrapper.getSelectorNode().getGroupColumnAlias(dimension));
        });
        // Outer lookup: a calculator group item returns its alias first. Otherwise the first key
        // equal ignoring alias, in HashMap iteration order, gives its column alias; with no match
        // it returns null.
        return new TableWrapper(groupTable, groupTableGroup, dim -> {
            CalculatorItem group = formulaToolBox.getGroup(dim);
            if (group != null) {
                return group.getAlias();
            }
            Optional<Dimension> opt = groupTableAliasMap.keySet().stream().filter(dimension -> DimensionUtils.equalsWithoutAlias(dimension, dim)).findFirst();
            if (opt.isPresent()) {
                return groupTableAliasMap.get(opt.get());
            }
            return null;
        });
    }

    /**
     * 检测group是否存在，不存在就创建
     *
     * @return true代表group创建了
     */
    protected boolean missGroupHandler(SelectorNode selectorNode, List<Projection> functionProjections, Map<Dimension, String> findAlias, List<TableWrapper> joinBaseTable, List<Dimension> groups) {
        // Every group is processed even after one reports true, so each gets a column; the result
        // is true if any was created.
        boolean isMiss = false;
        for (Dimension group : groups) {
            if (missGroupHandler(selectorNode, functionProjections, findAlias, joinBaseTable, group)) {
                isMiss = true;
            }
        }
        return isMiss;
    }

    /**
     * Gives a group dimension a column when findAlias has none. Each fixed dimension inside it
     * becomes a child node whose summary is joined onto the base, and the group is then added to
     * functionProjections as an expression over those summary columns, under a random temporary
     * alias. Returns true whenever the alias was missing, even when the group has no fixed
     * dimensions.
     */
    private boolean missGroupHandler(SelectorNode selectorNode, List<Projection> functionProjections, Map<Dimension, String> findAlias, List<TableWrapper> joinBaseTable, Dimension group) {
        if (findAlias.get(group) == null) {
            //固定维度多余的值先获取
            fixedGroupHandler(joinBaseTable, group, selectorNode);
            //没有分组就要创建
            Map<Dimension, String> map = new HashMap<>();
            for (FixedDimension fixed : DimensionUtils.getFix(group)) {
                boolean isMiss = missGroupHandler(selectorNode, functionProjections, findAlias, joinBaseTable, fixed.getGroups());
                // If the fixed dimension's own groups needed new columns, the joined pieces are
                // collapsed into one subquery that selects a copy of the current projections. This
                // makes the temporary columns real before the next child joins on them, and leaves
                // joinBaseTable holding only that subquery.
                if (isMiss) {
                    Table table = new TableMergeHelper().mergeTablesFromBaseTable(joinBaseTable);
                    Table bt = new BaseCriteriaBuilder().setProjections(new ArrayList<>(functionProjections)).setEntity((Entity) table).setTableName(AliasUtils.createTableName(selectorNode.getCounter().getTableNameCounter())).build();
                    joinBaseTable.clear();
                    joinBaseTable.add(new TableWrapper(bt, new ArrayList<>(findAlias.keySet()), findAlias::get));
                }
                // The child table joins on the child's group columns, and the fixed dimension maps
                // to the child's summary alias for the expression built below.
                SelectorNode node = DirectCoreServiceFactory.engine().createNode(fixed, selectorNode.getCounter());
                Table table = create(node);
                joinBaseTable.add(new TableWrapper(table, node.getGroups(), node::getGroupColumnAlias));
                map.put(fixed, node.getSummaryColumnAlias(fixed.getAgg()));
            }
            String tempAlias = AliasUtils.randomTempAlias();
            // map::get resolves only the fixed dimensions collected in the loop above.
            functionProjections.add(ProjectionConvertUtils.parseDisProjection(group, map::get, tempAlias));
            findAlias.put(group, tempAlias);
            return true;
        }
        return false;
    }

    /**
     * 检测维度字段，并在找不到时候创建
     */
    protected boolean missGroupFilterHandler(SelectorNode selectorNode, List<Projection> functionProjections, Map<Dimension, String> findAlias, List<TableWrapper> joinBaseTable, List<Dimension> groups) {
        // Walks the list like missGroupHandler, but each dimension uses the filter variant, which
        // adds a temporary column only when fixed values were built.
        boolean isMiss = false;
        for (Dimension group : groups) {
            if (missGroupFilterHandler(selectorNode, functionProjections, findAlias, joinBaseTable, group)) {
                isMiss = true;
            }
        }
        return isMiss;
    }

    /**
     * 将造成组依赖的维度用固定创建好，只有创建出固定值时才加入临时列
     *
     * @return true代表group创建了
     */
    private boolean missGroupFilterHandler(SelectorNode selectorNode, List<Projection> functionProjections, Map<Dimension, String> findAlias, List<TableWrapper> joinBaseTable, Dimension group) {
        // Differs from missGroupHandler only at the end. A dimension without fixed dimensions
        // leaves findAlias unchanged and returns false, so a filter on a plain dimension adds no
        // column.
        if (findAlias.get(group) == null) {
            fixedGroupHandler(joinBaseTable, group, selectorNode);
            //没有分组就要创建
            Map<Dimension, String> map = new HashMap<>();
            for (FixedDimension fixed : DimensionUtils.getFix(group)) {
                // Dependencies of a fixed dimension still go through missGroupHandler, which adds
                // a column for every absent group.
                boolean isMiss = missGroupHandler(selectorNode, functionProjections, findAlias, joinBaseTable, fixed.getGroups());
                if (isMiss) {
                    Table table = new TableMergeHelper().mergeTablesFromBaseTable(joinBaseTable);
                    Table bt = new BaseCriteriaBuilder().setProjections(new ArrayList<>(functionProjections)).setEntity((Entity) table).setTableName(AliasUtils.createTableName(selectorNode.getCounter().getTableNameCounter())).build();
                    joinBaseTable.clear();
                    joinBaseTable.add(new TableWrapper(bt, new ArrayList<>(findAlias.keySet()), findAlias::get));
                }
                SelectorNode node = DirectCoreServiceFactory.engine().createNode(fixed, selectorNode.getCounter());
                Table table = create(node);
                joinBaseTable.add(new TableWrapper(table, node.getGroups(), node::getGroupColumnAlias));
                map.put(fixed, node.getSummaryColumnAlias(fixed.getAgg()));
            }
            if (CollectionUtils.isNotEmptyMap(map)) {
                String tempAlias = AliasUtils.randomTempAlias();
                functionProjections.add(ProjectionConvertUtils.parseDisProjection(group, map::get, tempAlias));
                findAlias.put(group, tempAlias);
                return true;
            }
        }
        return false;
    }

    /**
     * 额外处理分组
     */
    protected void extendGroupTable(List<NodeWrapper> extendGroup, List<TableWrapper> joinGroupTable, SelectorNode selectorNode, List<Projection> functionProjections, Map<Dimension, String> findAlias, List<TableWrapper> joinBaseTable) {
        // For each group containing fixed dimensions, this ensures the fixed dimension's groups
        // exist in the base, then joins a fixed node built with an empty map. The lookup gives the
        // summary column for the fixed dimension and group columns otherwise.
        for (NodeWrapper groupWrapper : extendGroup) {
            Dimension group = groupWrapper.getDimension();
            List<FixedDimension> fixList = DimensionUtils.getFix(group);
            if (CollectionUtils.isNotEmpty(fixList)) {
                for (FixedDimension fixedDimension : fixList) {
                    missGroupHandler(selectorNode, functionProjections, findAlias, joinBaseTable, fixedDimension.getGroups());
                    SelectorNode node = new SelectorNodeCreator(selectorNode.getCounter()).createFixedNode(fixedDimension, Collections.emptyMap());
                    Table table = create(node);
                    joinGroupTable.add(new TableWrapper(table, node.getGroups(),
                            dimension -> {
                                if (DimensionUtils.equalsWithoutAlias(fixedDimension, dimension)) {
                                    return node.getSummaryColumnAlias(fixedDimension.getAgg());
                                }
                                return node.getGroupColumnAlias(dimension);
                            }));
                }
            }
        }
    }

    /**
     * 将造成组依赖的维度用固定创建好
     */
    private void fixedGroupHandler(List<TableWrapper> joinGroupTable, Dimension dimension, SelectorNode selectorNode) {
        // Groups already present are collected once, before the loop. For each fixed dimension
        // nested in a group of a fixed dimension of the given dimension, a missing one is handled
        // depth first, so its own nested dependencies are appended before its table. Example: D
        // has fixed F1 grouping by G, and G holds fixed F2 not yet joined, so F2's dependencies
        // are added and then F2's table.
        List<Dimension> hasGroups = joinGroupTable.stream().flatMap(joinTable -> joinTable.getGroup().stream()).collect(Collectors.toList());
        for (FixedDimension fixedDimension : DimensionUtils.getFix(dimension)) {
            for (Dimension fixedGroup : fixedDimension.getGroups()) {
                List<FixedDimension> fixList = DimensionUtils.getFix(fixedGroup);
                for (FixedDimension fixed : fixList) {
                    // contains uses equals, so a dimension that differs only by alias counts as
                    // absent.
                    if (!hasGroups.contains(fixed)) {
                        fixedGroupHandler(joinGroupTable, fixed, selectorNode);
                        SelectorNode node = DirectCoreServiceFactory.engine().createNode(fixed, selectorNode.getCounter());
                        Table table = create(node);
                        joinGroupTable.add(new TableWrapper(table, node.getGroups(), node::getGroupColumnAlias));
                    }
                }
            }
        }
    }

    /**
     * 为非简单的维度过滤条件生成过滤表并加入联表
     */
    protected void handlerDimensionFilters(List<TableWrapper> joinTable, com.solberix.selector.api.condition.Condition condition, List<Dimension> groups, SelectorNode selectorNode) {
        // A null condition table adds nothing. Otherwise the table is rewrapped so that its group
        // list is the filter's key dimensions, while keeping its own lookup.
        TableWrapper table = ConditionHelper.buildConditionTable(groups, condition, baseTable, selectorNode.getCounter());
        if (table != null) {
            joinTable.add(new TableWrapper(table.getTable(), groups, table.getFindAlias()));
        }
    }

    /**
     * Builds one child table per fixed dimension of each summary calculator item, paired by
     * position with the item's nodes. The lookup maps the fixed dimension to the child's summary
     * column and other dimensions to its group columns.
     */
    private List<TableWrapper> getSummaryTable(SelectorNode selectorNode) {
        List<TableWrapper> childTables = new ArrayList<>();
        Collection<CalculatorItem> summaryAll = selectorNode.aggFormulaToolBox().getSummaryAll();
        for (CalculatorItem aggFormulaItem : summaryAll) {
            Dimension item = aggFormulaItem.getItem();
            List<FixedDimension> fixDimensions = DimensionUtils.getFix(item);
            List<SelectorNode> selectorNodes = aggFormulaItem.getNode();
            assert fixDimensions.size() == selectorNodes.size();
            for (int i = 0; i < fixDimensions.size(); i++) {
                SelectorNode node = selectorNodes.get(i);
                FixedDimension fixedDimension = fixDimensions.get(i);
                Table table = this.create(node);
                childTables.add(new TableWrapper(table, node.getGroups(),
                        dim -> {
                            if (DimensionUtils.equalsWithoutAlias(fixedDimension, dim)) {
                                return node.getSummaryColumnAlias(fixedDimension.getAgg());
                            }
                            return node.getGroupColumnAlias(dim);
                        }));
            }
        }
        return childTables;
    }

    protected Projection getProjectionAliasFromSelect(List<Projection> functionProjections, Projection projection) {
        // Both sides pass through the same visitor before comparing. The method returns the first
        // function projection whose visited form equals the candidate's, or null.
        ProjectionAliasVisitor visitor = new ProjectionAliasVisitor(() -> null);
        Projection tmp = projection.accept(visitor);
        return functionProjections.stream().filter(field -> field.accept(visitor).equals(tmp))
                .findFirst().orElse(null);
    }

    /**
     * Selects every group and every grouped calculator value from the joined table, grouped by all
     * groups and filtered by the simple dimension filters.
     */
    protected BaseCriteria createBasicGroupTable(List<NodeWrapper> allGroup, SelectorNode selectorNode, Table from, List<Projection> functionProjections, List<Condition> conditions, Function<Dimension, String> findAlias) {
        List<Projection> projections = new ArrayList<>();
        List<Group> groupBys = new ArrayList<>();
        //所有分组
        for (NodeWrapper otherGroup : allGroup) {
            Dimension dimension = otherGroup.getDimension();
            SelectorNode node = otherGroup.getSelectorNode();
            DisaggregateProjection disaggregateProjection = ProjectionConvertUtils.parseDisProjection(dimension, findAlias, node.getGroupColumnAlias(dimension));
            // When the group expression already exists among the function projections, the group
            // reads that column by name instead of repeating the expression, and keeps the group
            // alias.
            Projection functionProjection = getProjectionAliasFromSelect(functionProjections, disaggregateProjection);
            if (functionProjection != null) {
                disaggregateProjection = BaseProjections.field(functionProjection.getName(), functionProjection.getType(), disaggregateProjection.getAlias());
            }
            projections.add(disaggregateProjection);
            groupBys.add(BaseRestrictions.groupBy(disaggregateProjection));
        }
        //所有汇总
        CalculatorDispatcher formulaToolBox = selectorNode.aggFormulaToolBox();
        // Calculator values keep the item alias, which the group table's lookup later returns
        // through formulaToolBox.getGroup.
        for (CalculatorItem aggFormulaItem : formulaToolBox.getGroupAll()) {
            Projection summaryProjection = ProjectionConvertUtils.parseSummary(aggFormulaItem.getItem(), aggFormulaItem.getAlias(), findAlias);
            projections.add(summaryProjection);
        }

        String tableName = AliasUtils.createTableName(selectorNode.getCounter().getTableNameCounter(), selectorNode.getNodeName());
        // With no groups and no calculator values, the result is a constant SELECT 1 with no
        // entity. isSelectOne recognizes this, so create leaves it out of the join.
        if (CollectionUtils.isEmpty(projections) && CollectionUtils.isEmpty(groupBys)) {
            return new BaseCriteriaBuilder().addProjection(BaseProjections.constant(1, Type.Int)).setTableName(tableName).build();
        }
        return new BaseCriteriaBuilder()
                .setProjections(projections)
                .setGroups(groupBys)
                .setEntity((Entity) from)
                .setTableName(tableName)
                .setConditions(conditions)
                .build();
    }

    @NotNull
    protected List<Condition> buildHavingConditions(List<Dimension> groups, List<com.solberix.selector.api.condition.Condition> havingConditions, Function<Dimension, Projection> callback) {
        List<Condition> newHavingConditions = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(havingConditions)) {
            for (com.solberix.selector.api.condition.Condition havingCondition : havingConditions) {
                Condition condition = ConditionHelper.convertHavingCondition(havingCondition, callback, baseTable, groups);
                newHavingConditions.add(condition);
            }
        }
        return newHavingConditions;
    }

    private boolean isSelectOne(TableWrapper tableWrapper) {
        // Requires the table to be a BaseCriteria. Among the tables built here, only the constant
        // table from createBasicGroupTable has no entity.
        return ((BaseCriteria) tableWrapper.getTable()).getEntity() == null;
    }

    protected Projection getProjectionByDimension(Dimension dimension, SelectorNode selectorNode, Function<Dimension, String> findAlias) {
        // Aggregate dimensions take their alias from the node summary equal ignoring alias, and
        // other dimensions from the equal node group. When nothing matches, null is passed to the
        // alias getter.
        if (dimension instanceof AggDimension) {
            AggDimension aliasAggDimension = selectorNode.getSummaries().stream().filter(aggDimension -> DimensionUtils.equalsWithoutAlias(aggDimension, dimension)).findFirst().orElse(null);
            return ProjectionConvertUtils.parseSummary(dimension, selectorNode.getSummaryColumnAlias(aliasAggDimension), findAlias);
        }
        Dimension aliasDimension = selectorNode.getGroups().stream().filter(group -> DimensionUtils.equalsWithoutAlias(group, dimension)).findFirst().orElse(null);
        return ProjectionConvertUtils.parseDisProjection(dimension, findAlias, selectorNode.getGroupColumnAlias(aliasDimension));
    }
}
