/*
 * Converts selector dimension trees into projection objects built by BaseProjections,
 * BaseExtendProjections and BaseWindows. parseDisProjection walks a non-aggregate dimension with a
 * visitor and yields field, constant, formula, case-when, date-function and window projections.
 * parseSummary handles dimensions that may aggregate: at each node it first asks findAlias for an
 * already generated column, and if none exists it builds the projection, passing leaves to
 * parseDisProjection and aggregates to createAgg. The window helpers convert partition and order
 * dimensions through parseWindowInnerProjection, whose lookup always throws, so a FixedDimension
 * inside a window clause is rejected.
 */
package com.solberix.selector.translator.utils;

import com.solberix.api.criterion.BaseExtendProjections;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.BaseWindows;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.AggregateProjection;
import com.solberix.api.criterion.projection.disaggregate.BasicDisaggregateFunction;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.constant.Type;
import com.solberix.exception.UnsupportedEngineException;
import com.solberix.impl.criterion.projection.window.function.WindowFunction;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.visitor.BIConditionConvertVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.BaseWindowDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * 所有的xxProjection均为原始字段投影，在最底层，只应该有这几个类型
 * This class converts all Dimensions into the classes which are extended from 'xxProjection'. These are the raw
 * projections that are the closest to field...
 * Parser for simple projection. 将Resource 中的维度翻译为上层设计器中的Projection
 *
 * @see Projection
 * @see AggregateProjection
 * @see DisaggregateProjection
 */
public class ProjectionConvertUtils {

    /**
     * Parser for disaggregate projection. 将 Resource model中的维度映射成上层设计器中计算列的维度
     *
     * @param dimension       待解析的维度
     * @param findName        计算列维度 --> （disaggProjection 名称）
     * @param dimensionAlias  计算列名称
     * @return Disaggregate projection finally parsed.
     */

    public static DisaggregateProjection parseDisProjection(final Dimension dimension, final Function<Dimension, String> findName, final String dimensionAlias) {
        // The anonymous visitor is created once per call, so its isTopLevel flag belongs to a
        // single conversion. Every visit method reads the alias before it recurses into children.
        return dimension.accept(new ExtendDimensionVisitor<DisaggregateProjection>() {
            // Starts true and is cleared by the first getAlias call; after that it stays false for
            // the rest of this visitor's walk.
            private boolean isTopLevel = true;

            // Returns dimensionAlias only on the first call and null on every later call, so only
            // the root projection is named. Example: FunctionFieldDimension(YEAR) over
            // FieldDimension "d" gives year(field("d", null), dimensionAlias), because the
            // function visit calls getAlias before the field visit does.
            private String getAlias() {
                String alias = null;
                if (isTopLevel) {
                    alias = dimensionAlias;
                }
                isTopLevel = false;
                return alias;
            }

            @Override
            public DisaggregateProjection visit(AllValueDimension dimension) {
                // The alias has to be read before the inner accept below; if the order were
                // swapped, the inner projection would take the alias and the window would be left
                // unnamed.
                String alias = getAlias();
                // The inner dimension goes through this same visitor, so a nested FixedDimension
                // is still resolved through findName here, unlike in TotalDimension.
                DisaggregateProjection disProjection = dimension.getDimension().accept(this);
                FixedAggregateFunction function = dimension.getFunction();
                List<DisaggregateProjection> partitionBy = parsePartitionBy(dimension);
                // The window has partitions only, with no order and no frame. getWindowFunction
                // accepts just SUM, MAX, MIN and AVG and throws for any other function.
                return BaseExtendProjections.window(getWindowFunction(function, disProjection), partitionBy, null, null, dimension.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(TotalDimension dimension) {
                String alias = getAlias();
                // The inner dimension is converted by a fresh visitor from
                // parseWindowInnerProjection, not by this one: it gets no alias, and any
                // FixedDimension inside it throws UnsupportedOperationException.
                DisaggregateProjection disProjection = parseWindowInnerProjection(dimension.getDimension());
                List<DisaggregateProjection> partitionBy = parsePartitionBy(dimension);
                List<Order> orderBy = parseOrderBy(dimension);
                // A total is always a windowed sum, and it keeps the dimension's own frame
                // together with its partition and order lists.
                return BaseExtendProjections.window(BaseWindows.sum(disProjection), partitionBy, orderBy, dimension.getFrame(), dimension.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(RankDimension dimension) {
                String alias = getAlias();
                List<DisaggregateProjection> partitionBy = parsePartitionBy(dimension);
                List<Order> orderBy = parseOrderBy(dimension);
                // Rank takes no argument column; its result depends only on orderBy and
                // partitionBy, and no frame is passed.
                return BaseExtendProjections.window(BaseWindows.rank(), partitionBy, orderBy, null, dimension.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(FieldDimension dimension) {
                String alias = getAlias();
                return BaseProjections.field(dimension.getName(), dimension.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(ConstantDimension dimension) {
                String alias = getAlias();
                return BaseProjections.constant(dimension.getValue(), dimension.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(FixedDimension dimension) {
                String alias = getAlias();
                // A FixedDimension is not computed here; it must already exist as a column that
                // findName can name, otherwise conversion stops with
                // UnsupportedOperationException.
                String fieldAlias = findName.apply(dimension);
                if (fieldAlias == null) {
                    throw new UnsupportedOperationException();
                }
                return BaseProjections.field(fieldAlias, dimension.getType(), alias);
            }

            @Override
            public DisaggregateProjection visit(FormulaDimension dimension) {
                String alias = getAlias();
                // The assert only runs when assertions are enabled; aggregate formulas are
                // expected to go through parseSummary instead.
                assert !dimension.isAggregate();
                // Each parameter is converted under its own key, so the formula text can still
                // refer to the same parameter names; the nested parameters get null aliases.
                Map<String, DisaggregateProjection> projectionPara = new HashMap<>();
                Map<String, Dimension> paras = dimension.getParas();
                for (Map.Entry<String, Dimension> entry : paras.entrySet()) {
                    String key = entry.getKey();
                    Dimension innerDim = entry.getValue();
                    DisaggregateProjection projection = innerDim.accept(this);
                    projectionPara.put(key, projection);
                }
                return BaseProjections.calculate(dimension.getFormula(), projectionPara, alias, dimension.getType());
            }

            @Override
            public DisaggregateProjection visit(CaseWhenDimension dimension) {
                String alias = getAlias();
                // The inner dimension is converted first and then wrapped with the dimension's
                // custom group column.
                return BaseProjections.caseWhen(dimension.getDimension().accept(this), dimension.getCustomGroupColumn(), alias);
            }

            @Override
            public DisaggregateProjection visit(FunctionFieldDimension dimension) {
                String alias = getAlias();
                DisaggregateProjection innerDim = dimension.getDimension().accept(this);
                return createFunctionField(alias, dimension.getFunction(), innerDim);
            }

            @Override
            public DisaggregateProjection visit(AggDimension dimension) {
                // An aggregate cannot become a row-level projection, so an AggDimension anywhere
                // in a disaggregate tree throws.
                throw new UnsupportedOperationException();
            }
        });
    }

    /**
     * Parser for summary projection. 计算列（resource）~业务包（Projection）
     *
     * @param aggDim      含表达式的计算列
     * @param fieldAlias  计算列的名称
     * @param findAlias   分组维度的service_name~真实字段名
     * @return Projection finally parsed.
     */
    public static Projection parseSummary(Dimension aggDim, final String fieldAlias, final Function<Dimension, String> findAlias) {
        // This visitor keeps no alias state. Each leaf delegation calls parseDisProjection afresh,
        // so leaves at any depth, and every node built here, are given fieldAlias.
        return aggDim.accept(new DimensionVisitor<Projection>() {

            @Override
            public Projection visit(FieldDimension dimension) {
                // A plain field has no generated column to reuse, so it goes straight to the
                // disaggregate parser.
                return parseDisProjection(dimension, findAlias, fieldAlias);
            }

            @Override
            public Projection visit(ConstantDimension dimension) {
                return parseDisProjection(dimension, findAlias, fieldAlias);
            }

            @Override
            public Projection visit(FixedDimension dimension) {
                // A lookup hit means the value was already computed into a column. It is then
                // referenced by that name, typed with the root aggDim's type rather than this
                // node's.
                String alias = findAlias.apply(dimension);
                if (alias != null) {
                    return BaseProjections.field(alias, aggDim.getType(), fieldAlias);
                }
                return parseDisProjection(dimension, findAlias, fieldAlias);
            }

            @Override
            public Projection visit(FormulaDimension dimension) {
                String alias = findAlias.apply(dimension);
                if (alias != null) {
                    return BaseProjections.field(alias, aggDim.getType(), fieldAlias);
                }
                // For an aggregate formula, every parameter must be an AggDimension; the cast
                // below throws ClassCastException otherwise.
                if (dimension.isAggregate()) {
                    Map<String, Dimension> paras = dimension.getParas();
                    // The map is raw because its values may be aggregate or non-aggregate
                    // projections, and both builders below receive it.
                    Map projectionPara = new HashMap<>();
                    boolean isAllAggProjection = true;
                    for (Map.Entry<String, Dimension> entry : paras.entrySet()) {
                        String key = entry.getKey();
                        AggDimension innerDim = (AggDimension) entry.getValue();
                        Projection accept = innerDim.accept(this);
                        // One parameter that does not convert to an AggregateProjection is enough
                        // to switch the result from aggFormula to calculate. Example: a→SUM(x) and
                        // b→an operator pass-through of a field gives calculate.
                        if (!(accept instanceof AggregateProjection)) {
                            isAllAggProjection = false;
                        }
                        projectionPara.put(key, accept);
                    }
                    if (isAllAggProjection) {
                        return BaseProjections.aggFormula(dimension.getFormula(), projectionPara, fieldAlias, dimension.getType());
                    } else {
                        return BaseProjections.calculate(dimension.getFormula(), projectionPara, fieldAlias, dimension.getType());
                    }
                } else {
                    // In the non-aggregate branch, each parameter result is cast to
                    // DisaggregateProjection, so an aggregate nested under a row-level formula
                    // fails with ClassCastException.
                    Map<String, DisaggregateProjection> projectionPara = new HashMap<>();
                    Map<String, Dimension> paras = dimension.getParas();
                    for (Map.Entry<String, Dimension> entry : paras.entrySet()) {
                        String key = entry.getKey();
                        Dimension innerDim = entry.getValue();
                        DisaggregateProjection projection = (DisaggregateProjection) innerDim.accept(this);
                        projectionPara.put(key, projection);
                    }
                    return BaseProjections.calculate(dimension.getFormula(), projectionPara, fieldAlias, dimension.getType());
                }

            }

            @Override
            public Projection visit(CaseWhenDimension dimension) {
                //使用已生成的聚合列
                String alias = findAlias.apply(dimension);
                if (alias != null) {
                    return BaseProjections.field(alias, aggDim.getType(), fieldAlias);
                }
                // The inner dimension is converted by this summary visitor, so it may also reuse a
                // generated column. Its result must be disaggregate for the cast on the next line
                // to succeed.
                Projection disaggregateProjection = dimension.getDimension().accept(this);
                return BaseProjections.caseWhen((DisaggregateProjection) disaggregateProjection, dimension.getCustomGroupColumn(), fieldAlias);
            }

            @Override
            public Projection visit(FunctionFieldDimension dimension) {
                //使用已生成的聚合列
                String alias = findAlias.apply(dimension);
                if (alias != null) {
                    return BaseProjections.field(alias, aggDim.getType(), fieldAlias);
                }
                Projection disaggregateProjection = dimension.getDimension().accept(this);
                // createFunctionField accepts any Projection, so no cast is needed here, unlike in
                // the case-when branch.
                return createFunctionField(fieldAlias, dimension.getFunction(), disaggregateProjection);
            }

            @Override
            public Projection visit(AggDimension dimension) {
                //使用已生成的聚合列
                String alias = findAlias.apply(dimension);
                // Unlike the other lookup hits, this one uses the aggregate's own type instead of
                // the root's.
                if (alias != null) {
                    return BaseProjections.field(alias, dimension.getType(), fieldAlias);
                }

                Dimension innerDim = dimension.getDimension();
                Projection innerProjection = innerDim.accept(this);
                // A null inner result cannot be aggregated and is reported as an illegal argument.
                if (innerProjection == null) {
                    throw new IllegalArgumentException();
                }

                // Operator functions, checked by name, add no aggregation of their own: the
                // already converted inner projection is returned unchanged.
                if (FixedAggregateFunction.isOperator(dimension.getFunction().getName())) {
                    return innerProjection;
                }
                Condition projectionCondition = null;
                if (dimension.getCondition() != null) {
                    // The optional filter is converted into a criterion Condition by a
                    // BIConditionConvertVisitor constructed with null; with no filter, null is
                    // passed on.
                    projectionCondition = dimension.getCondition().accept(new BIConditionConvertVisitor(null));
                }

                // The inner result is cast to DisaggregateProjection before aggregation, so the
                // inner dimension must not itself have produced an aggregate.
                return createAgg((DisaggregateProjection) innerProjection, projectionCondition, dimension.getFunction(), dimension.getType(), dimension.getParaMap(), fieldAlias);
            }
        });
    }

    /**
     * 创建聚合列
     * @param projection 列
     * @param condition 条件
     * @param function 聚合函数
     * @param type 计算列类型
     * @param paraMap 如输出分位数的分为几位
     * @param alias 列名
     * @return 聚合列
     */
    @NotNull
    public static Projection createAgg(DisaggregateProjection projection, Condition condition, FixedAggregateFunction function, Type type, Map<String, Object> paraMap, String alias) {
        // Maps each aggregate function to its builder and passes the filter condition to all of
        // them except PERCENTILE. The builders differ in argument order: count, stringAppend and
        // avg take type before alias.
        switch (function) {
            case SUM:
                return BaseProjections.sum(projection, alias, type, condition);
            case MAX:
                return BaseProjections.max(projection, alias, type, condition);
            case MIN:
                return BaseProjections.min(projection, alias, type, condition);
            case COUNT:
                return BaseProjections.count(projection, type, alias, condition);
            case APPEND:
                return BaseProjections.stringAppend(projection, type, alias, condition);
            case DISTINCT_COUNT:
                return BaseProjections.distinctCount(projection, alias, type, condition);
            case AVG:
                return BaseProjections.avg(projection, type, alias, condition);
            case MEDIAN:
                return BaseProjections.median(projection, alias, type, condition);
            case VARIANCE:
                return BaseProjections.variance(projection, alias, type, condition);
            case STANDARD_DEVIATION:
                return BaseProjections.standardDeviation(projection, alias, type, condition);
            case SUM_SQUARE:
                return BaseProjections.sumSquare(projection, alias, type, condition);
            case APPROXIMATE_DISTINCT_COUNT:
                return BaseProjections.approximateDistinctCount(projection, alias, type, condition);
            case PERCENTILE:
                return BaseProjections.percentile(projection, alias, type, CastUtils.toDouble(paraMap.get("percentile")));
            // Arithmetic and formula aggregates return the input projection unchanged; the
            // surrounding formula supplies the computation.
            case PLUS:
            case MINUS:
            case MULTIPLY:
            case DIVIDE:
            case FORMULA_AGG:
                return projection;
            default:
                // Any other enum value is reported by its name as an engine-unsupported aggregate.
                throw new UnsupportedEngineException("unsupported aggregate function found:" + function.getName());
        }
    }

    /**
     * 创建函数列
     * @param fieldAlias 列名
     * @param function 函数
     * @param disaggregateProjection 列
     * @return 函数列
     */
    @NotNull
    public static DisaggregateProjection createFunctionField(String fieldAlias, BasicDisaggregateFunction function, Projection disaggregateProjection) {
        // Maps each date-part function to its BaseExtendProjections builder. Every builder gets
        // only the projection and the alias, so the result type is left to the builder.
        switch (function) {
            case YEAR:
                return BaseExtendProjections.year(disaggregateProjection, fieldAlias);
            case YEAR_OF_DATE:
                return BaseExtendProjections.yearOfDate(disaggregateProjection, fieldAlias);
            case YEAR_MONTH:
                return BaseExtendProjections.yearMonth(disaggregateProjection, fieldAlias);
            case DATE_HOUR:
                return BaseExtendProjections.dateHour(disaggregateProjection, fieldAlias);
            case DATE_HOUR_MINUTE:
                return BaseExtendProjections.dateHourMinute(disaggregateProjection, fieldAlias);
            case DATE_HOUR_MINUTE_SECOND:
                return BaseExtendProjections.dateHourMinuteSecond(disaggregateProjection, fieldAlias);
            case TIMESTAMP:
                return BaseExtendProjections.timestamp(disaggregateProjection, fieldAlias);
            case YEAR_SEASON:
                return BaseExtendProjections.yearSeason(disaggregateProjection, fieldAlias);
            case YEAR_WEEKCOUNT:
                return BaseExtendProjections.yearWeekCount(disaggregateProjection, fieldAlias);
            case MONTH:
                return BaseExtendProjections.month(disaggregateProjection, fieldAlias);
            case DAY:
                return BaseExtendProjections.day(disaggregateProjection, fieldAlias);
            case HOUR:
                return BaseExtendProjections.hour(disaggregateProjection, fieldAlias);
            case MINUTE:
                return BaseExtendProjections.minute(disaggregateProjection, fieldAlias);
            case SECOND:
                return BaseExtendProjections.second(disaggregateProjection, fieldAlias);
            case DATE:
                return BaseExtendProjections.date(disaggregateProjection, fieldAlias);
            case SEASON:
                return BaseExtendProjections.season(disaggregateProjection, fieldAlias);
            case WEEK:
                return BaseExtendProjections.week(disaggregateProjection, fieldAlias);
            case WEEK_COUNT:
                return BaseExtendProjections.weekCount(disaggregateProjection, fieldAlias);
            case DAY_IN_YEAR:
                // DAY_IN_YEAR is built with yearDay.
                return BaseExtendProjections.yearDay(disaggregateProjection, fieldAlias);
            case MONTH_DAY:
                return BaseExtendProjections.monthDay(disaggregateProjection, fieldAlias);
            default:
                // Functions without a case here fail with their name in the message.
                throw new UnsupportedEngineException("unsupported function: " + function.getName());
        }
    }

    /**
     * Returns an immutable empty list when CollectionUtils.isNotEmpty reports the partition list
     * empty; otherwise each partition dimension is converted without an alias and in its original
     * order.
     */
    public static List<DisaggregateProjection> parsePartitionBy(BaseWindowDimension dimension) {
        List<DisaggregateProjection> partitionBy = Collections.emptyList();
        if (CollectionUtils.isNotEmpty(dimension.getPartitionBy())) {
            partitionBy = dimension.getPartitionBy().stream().map(ProjectionConvertUtils::parseWindowInnerProjection).collect(Collectors.toList());
        }
        return partitionBy;
    }

    /**
     * Converts each order entry in sequence with parseOrder, and returns an immutable empty list
     * when there is nothing to order by.
     */
    public static List<Order> parseOrderBy(BaseWindowDimension dimension) {
        List<Order> orderBy = Collections.emptyList();
        if (CollectionUtils.isNotEmpty(dimension.getOrderBy())) {
            orderBy = dimension.getOrderBy().stream().map(ProjectionConvertUtils::parseOrder).collect(Collectors.toList());
        }
        return orderBy;
    }

    /**
     * Uses a lookup that always throws and a null alias, so window inner columns are unnamed and
     * any FixedDimension reached in them aborts with UnsupportedOperationException.
     */
    public static DisaggregateProjection parseWindowInnerProjection(Dimension dimension) {
        return parseDisProjection(dimension, dim -> {
            throw new UnsupportedOperationException();
        }, null);
    }

    /**
     * Translates a selector order, which has the same simple name as the criterion Order, into a
     * criterion ordering; only DESC and ASC are accepted, and any other type throws.
     */
    public static Order parseOrder(com.solberix.selector.api.order.Order strategy) {
        OrderType orderType;
        switch (strategy.getType()) {
            case DESC:
                orderType = OrderType.DESC;
                break;
            case ASC:
                orderType = OrderType.ASC;
                break;
            default:
                throw new UnsupportedOperationException();
        }
        // The order's dimension goes through the window inner parser, so it is converted without
        // an alias and cannot be a FixedDimension.
        return BaseRestrictions.orderBy(parseWindowInnerProjection(strategy.getDimension()), orderType);
    }

    /**
     * Only SUM, MAX, MIN and AVG have window forms here. Other functions such as COUNT throw
     * UnsupportedOperationException when used in an AllValueDimension.
     */
    public static WindowFunction getWindowFunction(FixedAggregateFunction function, DisaggregateProjection disProjection) {
        switch (function) {
            case SUM:
                return BaseWindows.sum(disProjection);
            case MAX:
                return BaseWindows.max(disProjection);
            case MIN:
                return BaseWindows.min(disProjection);
            case AVG:
                return BaseWindows.avg(disProjection);
            default:
                throw new UnsupportedOperationException();
        }
    }
}
