/*
 * Decides, through static checks only, whether a summary table widget or a controller widget is
 * served by the direct engine. A table is kept off it when the global switch is off, or when any
 * dimension or target uses a table-calculation aggregate. It is also kept off when a used date
 * dimension shows missing time, when its page row size is unset, or when its source database
 * cannot run the query. The database check builds the widget's entity to reach its SQL dialect.
 * Kylin stays on the old engine while kylin_old is set, and dialects without window functions are
 * rejected only when top/bottom-N or compare-to-average filters appear.
 */
package com.solberix.base.direct.route;

import com.solberix.base.api.WidgetTable;
import com.solberix.base.api.generator.entity.EntityGenerator;
import com.solberix.base.api.generator.entity.EntityGeneratorProperty;
import com.solberix.base.api.widget.AbstractSummaryWidget;
import com.solberix.base.api.widget.AbstractWidget;
import com.solberix.base.api.widget.TreeLabelControlWidget;
import com.solberix.base.api.widget.TreeWidget;
import com.solberix.base.api.widget.dimension.CommonDimension;
import com.solberix.base.api.widget.dimension.DateDimension;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.dimension.DimensionVisitor;
import com.solberix.base.api.widget.dimension.FormulaDimension;
import com.solberix.base.api.widget.field.Field;
import com.solberix.base.api.widget.filter.AndFilter;
import com.solberix.base.api.widget.filter.BottomNFilter;
import com.solberix.base.api.widget.filter.Filter;
import com.solberix.base.api.widget.filter.FilterVisitor;
import com.solberix.base.api.widget.filter.FormulaFilter;
import com.solberix.base.api.widget.filter.NumberLargeThanAvgFilter;
import com.solberix.base.api.widget.filter.NumberLessThanAvgFilter;
import com.solberix.base.api.widget.filter.OrFilter;
import com.solberix.base.api.widget.filter.SourceFilter;
import com.solberix.base.api.widget.filter.TopNFilter;
import com.solberix.base.api.widget.targets.CalculateTarget;
import com.solberix.base.api.widget.targets.CommonTarget;
import com.solberix.base.api.widget.targets.CountTarget;
import com.solberix.base.api.widget.targets.FormulaTarget;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.api.widget.targets.TargetType;
import com.solberix.base.api.widget.targets.TargetVisitor;
import com.solberix.base.impl.function.AggFunction;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.common.impl.cell.formula.DirectFormulaExtractHelper;
import com.solberix.constant.Constants;
import com.solberix.impl.criterion.entity.AbstractSqlEntity;
import com.solberix.selector.translator.helper.TableHelper;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;
import com.fr.data.core.db.dialect.ClickHouseDialect;
import com.fr.data.core.db.dialect.Dialect;
import com.fr.data.core.db.dialect.H2Dialect;
import com.fr.data.core.db.dialect.KylinDialect;
import com.fr.data.core.db.dialect.MySQL5Dialect;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DirectEngineRoute {

    /**
     * Global switch read by both route methods; while false every widget is sent away from the
     * direct engine. It starts true and is changed only through onEngine and shutDownEngine.
     */
    public static boolean engine_switch = true;

    /**
     * While true, any table whose SQL entity uses a Kylin dialect is rejected before its filters
     * are looked at. It starts true.
     */
    public static boolean kylin_old = true;

    public static void onEngine(){
        engine_switch = true;
    }

    public static void shutDownEngine(){
        engine_switch = false;
    }

    public static void kylinToOldEngine(){kylin_old = true;}
    public static void kylinToNewEngine(){kylin_old = false;}

    /**
     * Returns true only when every check passes. The checks run in order, and the database check
     * comes last because it has to build an entity. For example, a table with a CalculateTarget
     * returns false at the table-calculation check without touching the database.
     */
    public static boolean isTableByDirectEngine(AbstractSummaryWidget tableWidget, EntityGenerator entityGenerator) {
        if (!engine_switch) {
            return false;
        }

        if (hasTableCalculation(tableWidget)) {
            return false;
        }
        // date dimensions that show missing time are not handled by the direct engine
        if (tableWidget.getDimensions().stream().filter(Field::isUsed).anyMatch(d -> {
            // Only the widget's own used dimensions are checked here; filter dimensions are not.
            return d instanceof DateDimension && ((DateDimension) d).isShowMissTime();
        })) {
            return false;
        }
        // Constants.Null.INT marks an unset page row size, and such a table is not routed.
        if(tableWidget.getPageRowSize() == Constants.Null.INT) return false;
        return !dataBaseUnSupportNewEngine(tableWidget, entityGenerator);
    }

    /**
     * Apart from the global switch, the only controllers refused are tree controllers whose
     * dimensions carry tree filters.
     */
    public static boolean isControllerByDirectEngine(AbstractWidget widget) {
        if (!engine_switch) {
            return false;
        }
        return !isFilterByTreeController(widget);
    }

    /**
     * Unlike the table checks, this looks at every dimension, used or not, and only for the two
     * tree widget types.
     */
    private static boolean isFilterByTreeController(AbstractWidget widget) {
        if (widget instanceof TreeWidget || widget instanceof TreeLabelControlWidget) {
            return widget.getDimensions().stream().anyMatch(d -> {
                return CollectionUtils.isNotEmpty(d.getTreeFilters());
            });
        }
        return false;
    }

    /**
     * Date and common dimensions never count, and neither do common and count targets. Every
     * CalculateTarget counts. Formula dimensions and targets count when their formula, or a
     * formula field it references, names a table-calculation function.
     */
    private static boolean hasTableCalculation(AbstractSummaryWidget tableWidget) {
        List<Dimension> dimensions = new ArrayList<>();
        final List<Target> targets = new ArrayList<>();
        // Filter dimensions go into the same list as the widget's own, so a formula that
        // references a filter dimension can still be resolved by id.
        tableWidget.getFilterDimensions().stream().forEach(filterTarget -> dimensions.addAll(filterTarget.getDimensions()));
        dimensions.addAll(tableWidget.getDimensions());
        boolean hasTabCalDimension = dimensions.stream().anyMatch(tableCalDimension -> tableCalDimension.accept(new DimensionVisitor<Boolean>() {
            @Override
            public Boolean visit(DateDimension dateDimension) {
                return false;
            }

            @Override
            public Boolean visit(CommonDimension commonDimension) {
                return false;
            }

            @Override
            public Boolean visit(FormulaDimension formulaDimension) {
                return isTableCalAggFunctionByDimension(dimensions,formulaDimension.getFormula());
            }
        }));
        // Targets are gathered the same way, filter targets first and then the widget's own, for
        // the same reason.
        tableWidget.getFilterTargets().stream().forEach(filterTarget -> targets.addAll(filterTarget.getTargets()));
        targets.addAll(tableWidget.getTargets());
        boolean hasTabCalTarget = targets.stream().anyMatch(tableCalTarget -> tableCalTarget.accept(new TargetVisitor<Boolean>() {
            @Override
            public Boolean visit(CommonTarget commonTarget) {
                return false;
            }

            @Override
            public Boolean visit(CalculateTarget calculateTarget) {
                return true;
            }

            @Override
            public Boolean visit(CountTarget countTarget) {
                return false;
            }

            @Override
            public Boolean visit(FormulaTarget formulaTarget) {
                return isTableCalAggFunctionByTarget(targets,formulaTarget.getFormula());
            }
        }));

        return hasTabCalDimension || hasTabCalTarget;
    }


    /**
     * Returns true to reject the table. A null SQL entity returns false, so the table stays
     * eligible. Any exception while building the entity is logged and treated as unsupported.
     */
    protected static boolean dataBaseUnSupportNewEngine(AbstractSummaryWidget tableWidget, EntityGenerator entityGenerator) {
        try {
            WidgetTable entity = entityGenerator.createEntity(tableWidget.getTableId(), new EntityGeneratorProperty());
            final AbstractSqlEntity sqlEntity = TableHelper.getSqlEntity(entity.getEntity());
            if(sqlEntity == null){
                return false;
            }
            Dialect dialect = sqlEntity.getCreator().getDialect();
            // The Kylin test runs before the window-function test, so Kylin is rejected here even
            // though it is not one of the dialects listed below.
            if(dialect instanceof KylinDialect && kylin_old) {
                return true;
            }
            // Dialects with window functions accept every filter. For example, a ClickHouse table
            // passes this line and is rejected only if one of the three filter checks below finds
            // a match.
            if (!notSupportWindowFunction(dialect)) {
                return false;
            }
            boolean dimensionFilterTopN = isDimensionFilterByTopNOrBottonN(tableWidget);
            boolean targetFilterTopN = isTargetFilterByTopNOrBottonN(tableWidget);
            boolean compareAvg = isFilterCompareAvg(tableWidget);
            return dimensionFilterTopN || targetFilterTopN || compareAvg;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return true;
        }
    }


    /**
     * The same visitor instance is passed to the children of And and Or filters, so nested groups
     * are searched to any depth. Formula filters never count.
     */
    private static boolean isTopN(final Filter filter) {
        return filter.accept(new FilterVisitor<Boolean>() {
            @Override
            public Boolean visit(AndFilter filter) {
                return filter.getFilters().stream().anyMatch(f -> f.accept(this));
            }

            @Override
            public Boolean visit(OrFilter filter) {
                return filter.getFilters().stream().anyMatch(f -> f.accept(this));
            }

            @Override
            public Boolean visit(SourceFilter filter) {
                return filter instanceof TopNFilter || filter instanceof BottomNFilter;
            }

            @Override
            public Boolean visit(FormulaFilter filter) {
                return false;
            }
        });
    }

    /**
     * Gathers filter dimensions and the widget's own dimensions, but it only searches them when
     * the widget has its own dimensions. A widget whose only dimensions come from filter
     * dimensions therefore returns false. The isUsed flag is not checked here.
     */
    private static boolean isFilterCompareAvg(AbstractSummaryWidget tableWidget) {
        List<Dimension> groups = new ArrayList<>();
        tableWidget.getFilterDimensions().stream().forEach(filterDimension ->
                groups.addAll(filterDimension.getDimensions()));
        groups.addAll(tableWidget.getDimensions());
        if (CollectionUtils.isNotEmpty(tableWidget.getDimensions())) {
            return groups.stream().filter(field -> CollectionUtils.isNotEmpty(field.getTreeFilters())).anyMatch(field -> {
                return field.getTreeFilters().stream().anyMatch(filter -> {
                    return filter.accept(new FilterVisitor<Boolean>() {
                        @Override
                        public Boolean visit(AndFilter filter) {
                            return filter.getFilters().stream().anyMatch(f -> f.accept(this));
                        }

                        @Override
                        public Boolean visit(OrFilter filter) {
                            return filter.getFilters().stream().anyMatch(f -> f.accept(this));
                        }

                        @Override
                        public Boolean visit(SourceFilter filter) {
                            return filter instanceof NumberLargeThanAvgFilter || filter instanceof NumberLessThanAvgFilter;
                        }

                        @Override
                        public Boolean visit(FormulaFilter filter) {
                            return false;
                        }
                    });
                });
            });
        }
        return false;
    }


    /**
     * Builds a map from target id to target; on duplicate ids the later target wins. The formula
     * is first tested directly for a table-calculation function name. Otherwise each referenced id
     * in nameMap is looked up, and formula targets are checked recursively on their own formula.
     * For example, A = B * 2 with B built on a table-calculation function returns true through B.
     */
    private static boolean isTableCalAggFunctionByTarget(List<Target> targets, String formula) {
        Map<String, Target> widgetTargetMap = new HashMap<>();
        targets.stream().forEach(target -> {
            if(target != null) {
                widgetTargetMap.put(target.getId(), target);
            }
        });
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formula);
        Map<String, String> nameMap = directFormulaExtractHelper.getNameMap();
        if(hasTableCalFunction(directFormulaExtractHelper.getFormula())){
            return true;
        }
        // target type 4 is a formula target, check the referenced formula as well
        return nameMap.values().stream().anyMatch(targetId -> {
            Target target = widgetTargetMap.get(targetId);
            if(target.getTargetType() == TargetType.FORMULA){
                return isTableCalAggFunctionByTarget(targets,((FormulaTarget)target).getFormula());
            }
            return false;
        });
    }

    /**
     * Mirrors the target version above, keying dimensions by id and recursing into referenced
     * formula dimensions.
     */
    private static boolean isTableCalAggFunctionByDimension(List<Dimension> dimensions, String formula) {
        Map<String, Dimension> widgetTargetMap = new HashMap<>();
        dimensions.stream().forEach(dimension -> {
            if(dimension != null) {
                widgetTargetMap.put(dimension.getId(), dimension);
            }
        });
        DirectFormulaExtractHelper directFormulaExtractHelper = new DirectFormulaExtractHelper(formula);
        Map<String, String> nameMap = directFormulaExtractHelper.getNameMap();
        if(hasTableCalFunction(directFormulaExtractHelper.getFormula())){
            return true;
        }
        // dimension type 4 is a formula dimension, check the referenced formula as well
        return nameMap.values().stream().anyMatch(targetId -> {
            Dimension dimension = widgetTargetMap.get(targetId);
            if(dimension.getDimensionType() == 4){
                return isTableCalAggFunctionByDimension(dimensions,((FormulaDimension)dimension).getFormula());
            }
            return false;
        });
    }

    /**
     * Upper-cases the formula text and tests, for each TableCalAggFunction, whether its expression
     * name appears anywhere in it as a substring.
     */
    private static boolean hasTableCalFunction(String functionName) {
        AggFunction[] functions = TableCalAggFunction.values();
        for (AggFunction function : functions) {
            if (StringUtils.contains(functionName.toUpperCase(), function.getExpression().getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only used dimensions count, drawn from the filter dimensions and the widget's own. A match
     * is a top-N or bottom-N filter found anywhere in their tree filters.
     */
    private static boolean isDimensionFilterByTopNOrBottonN(AbstractSummaryWidget widget) {
        List<Dimension> groups = new ArrayList<>();
        widget.getFilterDimensions().stream().forEach(filterDimension ->
                groups.addAll(filterDimension.getDimensions()));
        groups.addAll(widget.getDimensions());
        return groups.stream().filter(Field::isUsed).anyMatch(group -> {
            return CollectionUtils.isNotEmpty(group.getTreeFilters()) && group.getTreeFilters().stream().anyMatch(DirectEngineRoute::isTopN);
        });
    }

    /**
     * Same test for used targets, including filter targets. A null filter list is skipped, and an
     * empty one finds no match.
     */
    private static boolean isTargetFilterByTopNOrBottonN(AbstractSummaryWidget groupWidget) {
        List<Target> targets = new ArrayList<>();
        groupWidget.getFilterTargets().stream().forEach(filterTarget -> targets.addAll(filterTarget.getTargets()));
        targets.addAll(groupWidget.getTargets());
        return targets.stream().filter(Target::isUsed).anyMatch(target -> {
            return target.getTreeFilters() != null && target.getTreeFilters().stream().anyMatch(DirectEngineRoute::isTopN);
        });
    }


    /**
     * clickhouse等部分数据库不支持窗口函数
     */
    private static boolean notSupportWindowFunction(Dialect dialect) {
        // The test uses instanceof, so subclasses of these three dialects are also treated as
        // lacking window functions.
        return dialect instanceof ClickHouseDialect || dialect instanceof MySQL5Dialect || dialect instanceof H2Dialect;
    }
}
