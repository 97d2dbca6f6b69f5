/*
 * Turns an add-column operator into one new select column on a query frame, acting as the visitor
 * that the operator's column kind dispatches to. Each visit method builds a function from a schema
 * to a single new dimension and passes it to the frame's addSelect. In most visits the cast of the
 * column info, the column lookups by name and the helper calls run only when that function is
 * applied to a schema. The operator and frame are fields shared by all visits, and the deprecated
 * current-time-diff visit replaces the operator field before delegating to the time-diff visit.
 * Private helpers map aggregate functions and order types onto the selector's own enums and flag
 * aggregate formulas.
 */
package com.solberix.direct.impl.handler;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.addcolumn.ETLAddColumnVisitor;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.constant.Type;
import com.solberix.direct.impl.flow.QueryFrame;
import com.solberix.direct.impl.flow.schema.Schema;
import com.solberix.direct.impl.handler.helper.CumulativeHelper;
import com.solberix.direct.impl.handler.helper.FormulaHelper;
import com.solberix.direct.impl.handler.helper.GetTimeHelper;
import com.solberix.direct.impl.handler.helper.TimeDiffHelper;
import com.solberix.direct.update.DirectFormulaUpdater;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.addcolumn.AddCustomGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.AddNewTimeDiffColumnInfo;
import com.solberix.impl.operator.addcolumn.CumulativeInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.CumulativeInGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.CurrentTimeDiffColumnInfo;
import com.solberix.impl.operator.addcolumn.ExpressionColumnInfo;
import com.solberix.impl.operator.addcolumn.RankInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.RankInGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.SumInAllColumnInfo;
import com.solberix.impl.operator.addcolumn.SumInGroupColumnInfo;
import com.solberix.impl.operator.addcolumn.TimeColumnInfo;
import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.BaseDimensions;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;
import com.solberix.utils.CollectionUtils;
import com.solberix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class ETLAddColumnRouteVisitor implements ETLAddColumnVisitor<QueryFrame> {
    /**
     * Not final because visitCurrentTimeDiff swaps in a rebuilt operator; the lambdas read this
     * field when they are applied, so they see whatever value it holds at that moment.
     */
    private ETLAddColumnOperator operator;
    private QueryFrame queryFrame;

    public ETLAddColumnRouteVisitor(ETLAddColumnOperator operator, QueryFrame queryFrame) {
        this.operator = operator;
        this.queryFrame = queryFrame;
    }

    @Override
    public QueryFrame visitAddExpression() {
        // Resolves each formula key to the schema column it names, then rewrites the formula text
        // in three passes before wrapping it as one formula dimension.
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            ExpressionColumnInfo columnInfo = (ExpressionColumnInfo) operator.getColumnInfo();
            // Sized to the key map; keys come from a map, so each key is put exactly once with the
            // column its name resolves to.
            Map<String, Dimension> paras = new HashMap<>(columnInfo.getKeyMap().size());
            columnInfo.getKeyMap().forEach((key, colName) -> {
                Dimension dimension = paras.put(key, s.getColumnByName(colName));
            });
            String formula = columnInfo.getFormula();
            // Types of the resolved columns, keyed like the formula's parameters; both the updater
            // and transType read this map.
            Map<String, Type> parasTypeMap = paras.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getType()));
            // Order matters: the updater first rewrites the formula from the parameter types, then
            // string constants are parsed against the key map, and transType finally adapts the
            // result to the declared type of the new column.
            formula = DirectFormulaUpdater.update(formula, parasTypeMap);
            formula = FormulaHelper.transType(FormulaHelper.parseStringConstant(formula, columnInfo.getKeyMap()), parasTypeMap, operator.getAddColType());
            // Aggregation is judged on the formula as the user wrote it, not on the rewritten
            // text.
            FormulaDimension formulaDimension = BaseDimensions.formula(formula, paras, isAggFormula(columnInfo.getFormula()), operator.getAddColType(), operator.getAddColName());
            return CollectionUtils.list(formulaDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitTime() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            TimeColumnInfo columnInfo = (TimeColumnInfo) operator.getColumnInfo();
            // The source time column is looked up by name, and GetTimeHelper derives the new
            // column from it using the operator's type and name.
            Dimension basicDimension = s.getColumnByName(columnInfo.getTimeField());
            Dimension dimension = GetTimeHelper.getTime(basicDimension, columnInfo, operator.getAddColType(), operator.getAddColName());
            return CollectionUtils.list(dimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    @Deprecated
    public QueryFrame visitCurrentTimeDiff() {
        CurrentTimeDiffColumnInfo columnInfo = (CurrentTimeDiffColumnInfo) operator.getColumnInfo();
        // Converts the legacy info into a time-diff info measured against SYSTEM_TIME with the
        // NORMAL_SYSTEM type, keeping the same field and interval.
        AddNewTimeDiffColumnInfo addNewTimeDiffColumnInfo = new AddNewTimeDiffColumnInfo("SYSTEM_TIME", columnInfo.getTimeField(), TimeDiffType.NORMAL_SYSTEM, columnInfo.getInterval());
        // The rebuilt operator replaces the field for good, so any later visit on this instance
        // sees the time-diff form rather than the original info.
        operator = new ETLAddColumnOperator(operator.getName(), operator.getAddColName(), operator.getAddColType(), addNewTimeDiffColumnInfo);
        return visitTimeDiff();
    }

    @Override
    public QueryFrame visitTimeDiff() {
        // Unlike the other visits, the info is cast here when the visit runs, so a wrong info type
        // fails at once rather than when the schema is applied.
        AddNewTimeDiffColumnInfo columnInfo = (AddNewTimeDiffColumnInfo) operator.getColumnInfo();
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            Dimension timeDiffDimension = TimeDiffHelper.getTimeDiffDimension(columnInfo, s, operator.getAddColType(), operator.getAddColName());
            return CollectionUtils.list(timeDiffDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitCustomGroup() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            AddCustomGroupColumnInfo columnInfo = (AddCustomGroupColumnInfo) operator.getColumnInfo();
            Dimension dimension = s.getColumnByName(columnInfo.getFieldName());
            // Wraps the named field in a case-when dimension built from the custom group
            // definition.
            CaseWhenDimension caseWhenDimension = BaseDimensions.caseWhen(dimension, columnInfo.getCustomGroupColumn(), operator.getAddColType(), operator.getAddColName());
            return CollectionUtils.list(caseWhenDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitRankInAll() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            RankInAllColumnInfo columnInfo = (RankInAllColumnInfo) operator.getColumnInfo();
            final Dimension dimension = s.getColumnByName(columnInfo.getField());
            // An empty partition list ranks across all rows, ordered by the single field in the
            // configured direction.
            RankDimension rankDimension = BaseDimensions.rank(new ArrayList<>(), CollectionUtils.list(fromOrderType(columnInfo.getOrderType(), dimension)), operator.getAddColName());
            return CollectionUtils.list(rankDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitRankInGroup() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            RankInGroupColumnInfo columnInfo = (RankInGroupColumnInfo) operator.getColumnInfo();
            final Dimension dimension = s.getColumnByName(columnInfo.getFieldName());
            // Partition columns keep the order of the configured group fields, each resolved by
            // name in the schema.
            List<Dimension> partitionDimensions = columnInfo.getGroupFields().stream().map(s::getColumnByName).collect(Collectors.toList());
            RankDimension rankDimension = BaseDimensions.rank(partitionDimensions, CollectionUtils.list(fromOrderType(columnInfo.getOrderType(), dimension)), operator.getAddColName());
            return CollectionUtils.list(rankDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitSumInAll() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            SumInAllColumnInfo columnInfo = (SumInAllColumnInfo) operator.getColumnInfo();
            final Dimension dimension = s.getColumnByName(columnInfo.getFieldName());
            // As with rank in all, no partitions means the aggregate covers every row; the info's
            // function is first translated by fromFunction.
            AllValueDimension allValueDimension = BaseDimensions.allValue(new ArrayList<>(), dimension, operator.getAddColName(), fromFunction(columnInfo.getFunction()));
            return CollectionUtils.list(allValueDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitSumInGroup() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            SumInGroupColumnInfo columnInfo = (SumInGroupColumnInfo) operator.getColumnInfo();
            final Dimension dimension = s.getColumnByName(columnInfo.getFieldName());
            List<Dimension> partitionDimensions = columnInfo.getGroupFields().stream().map(s::getColumnByName).collect(Collectors.toList());
            // The aggregate is computed separately for each group formed by the listed fields.
            AllValueDimension allValueDimension = BaseDimensions.allValue(partitionDimensions, dimension, operator.getAddColName(), fromFunction(columnInfo.getFunction()));
            return CollectionUtils.list(allValueDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitCumulativeInAll() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            CumulativeInAllColumnInfo columnInfo = (CumulativeInAllColumnInfo) operator.getColumnInfo();
            // Column lookup and building the running total are left to CumulativeHelper, which
            // receives the whole schema.
            TotalDimension totalDimension = CumulativeHelper.handleCumulativeInAll(columnInfo, s, operator.getAddColName());
            return CollectionUtils.list(totalDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    @Override
    public QueryFrame visitCumulativeInGroup() {
        Function<Schema, List<Dimension>> howToGetDimensions = s -> {
            CumulativeInGroupColumnInfo columnInfo = (CumulativeInGroupColumnInfo) operator.getColumnInfo();
            // Same as the all-rows case, but the helper reads the grouping from the in-group info.
            TotalDimension totalDimension = CumulativeHelper.handleCumulativeInGroup(columnInfo, s, operator.getAddColName());
            return CollectionUtils.list(totalDimension);
        };
        return queryFrame.addSelect(howToGetDimensions);
    }

    private boolean isAggFormula(String formula) {
        // Substring test on the upper-cased formula, so case does not matter: sum_agg(Sales)
        // becomes SUM_AGG(SALES), which contains SUM_AGG and returns true. A null formula throws
        // on toUpperCase.
        return Stream.of("AVG_AGG", "COUNT_AGG", "COUNTD_AGG", "MAX_AGG", "MEDIAN_AGG", "MIN_AGG", "STDEV_AGG", "SUM_AGG", "VAR_AGG")
                .anyMatch(function -> StringUtils.contains(formula.toUpperCase(), function));
    }

    /**
     * Maps each aggregate constant to the same-named FixedAggregateFunction; a null argument
     * throws from the switch, and any constant not listed throws UnsupportedEngineException.
     */
    private FixedAggregateFunction fromFunction(BasicAggregateFunction function) {
        switch (function) {
            case SUM:
                return FixedAggregateFunction.SUM;
            case MAX:
                return FixedAggregateFunction.MAX;
            case MIN:
                return FixedAggregateFunction.MIN;
            case AVG:
                return FixedAggregateFunction.AVG;
            case COUNT:
                return FixedAggregateFunction.COUNT;
            case DISTINCT_COUNT:
                return FixedAggregateFunction.DISTINCT_COUNT;
            case SUM_SQUARE:
                return FixedAggregateFunction.SUM_SQUARE;
            case VARIANCE:
                return FixedAggregateFunction.VARIANCE;
            case MEDIAN:
                return FixedAggregateFunction.MEDIAN;
            case STANDARD_DEVIATION:
                return FixedAggregateFunction.STANDARD_DEVIATION;
            case APPEND:
                return FixedAggregateFunction.APPEND;
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported function: " + function);
        }
    }

    /**
     * Translates the operator's order type into the selector's OrderType of the same name and
     * builds the ordering on the given dimension; any other value throws
     * UnsupportedEngineException.
     */
    private Order fromOrderType(OrderType orderType, Dimension dimension) {
        switch (orderType) {
            case ASC:
                return BaseDimRestrictions.orderBy(dimension, com.solberix.selector.api.order.OrderType.ASC);
            case DESC:
                return BaseDimRestrictions.orderBy(dimension, com.solberix.selector.api.order.OrderType.DESC);
            case NO_ORDER:
                return BaseDimRestrictions.orderBy(dimension, com.solberix.selector.api.order.OrderType.NO_ORDER);
            default:
                throw new UnsupportedEngineException("[DIRECT-ETL] unsupported order type: " + orderType);
        }
    }
}
