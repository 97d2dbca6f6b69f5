/*
 * Turns a filter condition on grouped dimensions into a table wrapper that later merging can join
 * against. When the dialect allows it, the whole filter runs as a single grouped query with a
 * having-style measure filter. Otherwise DimensionFilterVisitor builds the table from the
 * condition's structure. The groups, base table and counter given at construction are shared by
 * both paths.
 */
package com.solberix.selector.helper;

import com.solberix.api.criterion.Table;
import com.solberix.base.datasource.ConnectionCreator;
import com.solberix.selector.api.DirectCoreServiceFactory;
import com.solberix.selector.api.DirectCriteria;
import com.solberix.selector.api.DirectCriteriaBuilder;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.helper.visitor.DimensionFilterVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.helper.DirectCounter;
import com.solberix.selector.translator.helper.TableHelper;
import com.solberix.selector.translator.helper.TableMergeHelper;
import com.solberix.selector.translator.window.WindowFunctionHepler;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.MySQLDialect;
import com.fr.data.core.db.dialect.VerticaDialect;

import java.util.List;

public class DimensionConditionRelyMeasureProcessor {
    /**
     * Group dimensions used by both paths; in the having path they also decide which dimensions
     * get an alias.
     */
    private final List<Dimension> groups;
    // 原始物理表
    private final Table baseTable;
    /**
     * Passed to the engine and to DimensionFilterVisitor in both paths.
     */
    private final DirectCounter counter;

    public DimensionConditionRelyMeasureProcessor(List<Dimension> groups, Table baseTable, DirectCounter counter) {
        this.groups = groups;
        this.baseTable = baseTable;
        this.counter = counter;
    }

    /**
     * A null condition gives a null wrapper, which callers of buildConditionTable receive
     * unchanged.
     */
    public TableMergeHelper.TableWrapper process(Condition condition) {
        if (condition == null) {
            return null;
        }
        if (isOneTableWithHavingOptimize(condition)) {
            return oneTableWithHavingOptimize(condition);
        } else {
            DimensionFilterVisitor visitor = new DimensionFilterVisitor(groups, baseTable, counter);
            return condition.accept(visitor);
        }
    }

    /**
     * 使用having优化，只用在直连, 并且支持having
     * topN语句需要支持exists关联过滤
     */
    private boolean isOneTableWithHavingOptimize(Condition condition) {
        boolean supportHaving = supportHavingWithDimension(baseTable, condition);
        boolean topNByExists = WindowFunctionHepler.topNConditionByExists(baseTable);
        boolean hasTopNCondition = WindowFunctionHepler.hasTopCondition(condition);
        // Without having support the result is false. With it, the result is true when there is no
        // top-N condition, and otherwise depends on whether top-N can be done by exists.
        return supportHaving ? hasTopNCondition ? topNByExists : true : false;
    }

    /**
     * 判断having中的条件是否支持通过having实现
     * 在mysql/vertica两种库中，判断having中使用了group by中的计算维度的话，则直接返回false。
     * 例：having中使用了case when aa < 10 then 'low' else 'high' end，且分组中的维度中有case when aa < 10 then 'low' else 'high' end
     * 则在mysql/vertica中，不支持，改通过复杂条件的方式查询。
     * 其他数据库暂无限制
     */
    private boolean supportHavingWithDimension(Table baseTable, Condition condition) {
        // When no connection creator is found for the table, the dialect check is skipped and
        // having is assumed usable.
        ConnectionCreator connectionCreator = TableHelper.getConnectionCreator(baseTable);
        if (connectionCreator == null) {
            return true;
        }
        Dialect dialect = connectionCreator.getDialect();
        // Only MySQL and Vertica dialects are restricted; every other dialect returns true below.
        if (dialect instanceof MySQLDialect || dialect instanceof VerticaDialect) {
            List<Dimension> dimensions = ConditionHelper.parseDimensionFromCondition(condition);
            // Aggregates are filtered out first. Formula, case-when and function-field dimensions
            // count as computed, while field, constant and fixed dimensions do not.
            boolean hasFormulaDimension = dimensions.stream().filter(dim -> !DimensionHelper.isAgg(dim)).anyMatch(dim -> {
                return dim.accept(new DimensionVisitor<Boolean>() {
                    @Override
                    public Boolean visit(FieldDimension dimension) {
                        return false;
                    }

                    @Override
                    public Boolean visit(ConstantDimension dimension) {
                        return false;
                    }

                    @Override
                    public Boolean visit(FixedDimension dimension) {
                        return false;
                    }

                    @Override
                    public Boolean visit(FormulaDimension dimension) {
                        return true;
                    }

                    @Override
                    public Boolean visit(CaseWhenDimension dimension) {
                        return true;
                    }

                    @Override
                    public Boolean visit(FunctionFieldDimension dimension) {
                        return true;
                    }

                    @Override
                    public Boolean visit(AggDimension dimension) {
                        return false;
                    }

                });
            });
            // A single computed non-aggregate dimension in the condition disables the having path
            // for these dialects.
            return !hasFormulaDimension;
        }
        return true;
    }

    private TableMergeHelper.TableWrapper oneTableWithHavingOptimize(Condition condition) {
        // Builds one grouped query over the base table with the whole condition as a measure
        // filter.
        DirectCriteriaBuilder builder = new DirectCriteriaBuilder().addMeasureFilter(condition)
                .setTable(baseTable)
                .setGroups(groups);
        DirectCriteria criteria = builder.build();
        TableMergeHelper.TableWrapper tableWrapper = DirectCoreServiceFactory.engine().toTable(criteria, counter, null);
        // Rewraps the result so that alias lookup answers only for group dimensions and returns
        // null for any other dimension.
        return new TableMergeHelper.TableWrapper(tableWrapper.getTable(), groups, dimension -> {
            if (groups.contains(dimension)) {
                return tableWrapper.getFindAlias().apply(dimension);
            } else {
                return null;
            }
        });
    }
}
