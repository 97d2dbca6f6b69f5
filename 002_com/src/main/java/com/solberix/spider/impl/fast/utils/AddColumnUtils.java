/*
 * Helpers that build and fill columnar data for added-column operations over a DataFrame: empty
 * typed columns, translated sort and aggregate enums, grouped aggregates, running totals and
 * ranks. Type-specific work is chosen either through a TypeVisitor/TypeVoidVisitor on a Type or
 * through a switch over Type constants, and an unhandled type in a switch throws
 * DSUnsupportedException. The four grouped running-total builders share one pattern. Each builds a
 * GroupKey from a row's group columns, then passes the row's converted value to a matching init
 * helper, which keeps the per-group running sum in a HashMap and writes it into a result column
 * sized to the frame. getSortedColumn sorts row indices by one column and gives equal neighbouring
 * values the same rank. All methods are static and keep no state between calls.
 */
package com.solberix.spider.impl.fast.utils;

import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.data.columnar.BaseColumnar;
import com.solberix.constant.Type;
import com.solberix.constant.TypeVisitor;
import com.solberix.constant.TypeVoidVisitor;
import com.solberix.exception.DSUnsupportedException;
import com.solberix.impl.data.columnar.BooleanColumnar;
import com.solberix.impl.data.columnar.DateColumnar;
import com.solberix.impl.data.columnar.DoubleColumnar;
import com.solberix.impl.data.columnar.FloatColumnar;
import com.solberix.impl.data.columnar.IntColumnar;
import com.solberix.impl.data.columnar.LongColumnar;
import com.solberix.impl.data.columnar.StringColumnar;
import com.solberix.impl.data.columnar.TimeColumnar;
import com.solberix.impl.data.columnar.TimestampColumnar;
import com.solberix.impl.function.Functions;
import com.solberix.spider.etl.meta.analysisfunction.RankType;
import com.solberix.spider.etl.meta.analysisfunction.SumType;
import com.solberix.spider.impl.fast.datamodel.DataFrame;
import com.solberix.spider.impl.fast.info.GroupKey;
import com.solberix.spider.impl.fast.info.SpiderGroupKey;
import com.solberix.utils.AggUtils;
import com.solberix.utils.CastUtils;
import com.solberix.utils.CommonUtils;
import com.fr.stable.AssistUtils;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

/**
 * Only static helpers, so the class is used without creating an instance.
 */
public class AddColumnUtils {
    /**
     * 创建column
     *
     * @param projections
     * @param columnars
     */
    public static void createEmptyColumnar(List<Projection> projections, BaseColumnar[] columnars) {
        // Fills the caller's array in place: slot i gets a new empty column whose kind comes from
        // the type of projections.get(i). The projections list must therefore hold at least
        // columnars.length entries or List.get throws, and any extra projections are ignored.
        // Example: projection types [Int, String] with a two-slot array put an IntColumnar at 0
        // and a StringColumnar at 1.
        IntStream.range(0, columnars.length).forEach(i -> columnars[i] = projections.get(i).getType().accept(new TypeVisitor<BaseColumnar>() {

            // Each visit method maps one Type to the columnar class of the same kind, built with
            // create() and no preset row count.
            @Override
            public BaseColumnar visitBool() {
                return BooleanColumnar.create();
            }

            @Override
            public BaseColumnar visitInt() {
                return IntColumnar.create();
            }

            @Override
            public BaseColumnar visitFloat() {
                return FloatColumnar.create();
            }

            @Override
            public BaseColumnar visitLong() {
                return LongColumnar.create();
            }

            @Override
            public BaseColumnar visitDouble() {
                return DoubleColumnar.create();
            }

            @Override
            public BaseColumnar visitString() {
                return StringColumnar.create();
            }

            @Override
            public BaseColumnar visitDate() {
                return DateColumnar.create();
            }

            @Override
            public BaseColumnar visitTime() {
                return TimeColumnar.create();
            }

            @Override
            public BaseColumnar visitTimestamp() {
                return TimestampColumnar.create();
            }
        }));
    }

    /**
     * 将ETL的排序类型转化成接口层的类型
     *
     * @param rankType 排序类型
     * @return 接口层排序类型 asc desc
     */

    public static OrderType getOrderType(RankType rankType) {
        // Only ASC and DESC are mapped; any other RankType value falls back to ascending rather
        // than failing.
        switch (rankType) {
            case ASC:
                return OrderType.ASC;
            case DESC:
                return OrderType.DESC;
            default:
                return OrderType.ASC;
        }
    }

    /**
     * 将接口层的排序类型的类型转化成ETL的类型
     *
     * @param orderType desc asc
     * @return
     */
    public static RankType getRankType(OrderType orderType) {
        // Mirror of getOrderType: any other OrderType also falls back to ascending, so ASC and
        // DESC round-trip unchanged between the two methods.
        switch (orderType) {
            case ASC:
                return RankType.ASC;
            case DESC:
                return RankType.DESC;
            default:
                return RankType.ASC;
        }
    }

    /**
     * 将接口层的聚合操作转化成etl的聚合操作
     *
     * @param function sum avg min max
     * @return
     */
    public static SumType getSumType(BasicAggregateFunction function) {
        // Unlike the order conversions there is no fallback here: only the four listed functions
        // translate, and any other BasicAggregateFunction throws DSUnsupportedException with the
        // constant appended to the message.
        switch (function) {
            case SUM:
                return SumType.SUM;
            case AVG:
                return SumType.AVG;
            case MAX:
                return SumType.MAX;
            case MIN:
                return SumType.MIN;
            default:
                throw new DSUnsupportedException("unsupported function" + function);
        }
    }

    /**
     * 按分组偏移量获取分组内聚合的column
     *
     * @param dataFrame
     * @param sumType
     * @param baseProject
     * @param groupOffset
     * @param targetType
     * @return
     */
    public static BaseColumnar getAggColumn(DataFrame dataFrame, SumType sumType, Projection baseProject, int[] groupOffset, Type targetType) {
        // The source column is found by the projection's name in the frame's schema, so
        // baseProject must name a column of dataFrame. The projection's declared type, the group
        // offsets and the target type of the new column are handed on unchanged.
        int columnIndex = dataFrame.getSchema().index(baseProject.getName());
        // Every branch passes identical arguments and only the aggregate differs; any other
        // SumType throws instead of returning a column.
        switch (sumType) {
            case SUM:
                return Functions.AggFunctions.sum(baseProject.getType(), dataFrame, groupOffset, columnIndex, targetType);
            case MIN:
                return Functions.AggFunctions.min(baseProject.getType(), dataFrame, groupOffset, columnIndex, targetType);
            case AVG:
                return Functions.AggFunctions.avg(baseProject.getType(), dataFrame, groupOffset, columnIndex, targetType);
            case MAX:
                return Functions.AggFunctions.max(baseProject.getType(), dataFrame, groupOffset, columnIndex, targetType);
            default:
                throw new DSUnsupportedException(sumType + "is not support ");

        }
    }

    /**
     * 根据排好序的dataFrame 获取基于原始dataFrame的累积统计的column
     *
     * @param addColumnType
     * @param dataFrame
     * @param baseProject
     * @param groupOffset
     * @return
     */
    public static BaseColumnar getCumulateColumn(Type addColumnType, DataFrame dataFrame, Projection baseProject, int[] groupOffset) {
        // Same name-to-index lookup as getAggColumn. addColumnType is the type of the column being
        // produced, while baseProject.getType() is the source type, and both reach
        // Functions.CumulateFunctions.cumulate together with the group offsets.
        int columnIndex = dataFrame.getSchema().index(baseProject.getName());
        return Functions.CumulateFunctions.cumulate(addColumnType, baseProject.getType(), dataFrame, groupOffset, columnIndex);
    }

    /**
     * 创建分组累计的float列
     *
     * @param dataFrame
     * @param groupFieldList
     * @param baseProjection
     * @return
     */

    public static BaseColumnar createGroupCumulativeFloatColumnar(DataFrame dataFrame, List<String> groupFieldList, Projection baseProjection) {
        // Preallocated with one slot per row, and each loop iteration below writes exactly one
        // slot, so the result lines up with the frame's rows.
        FloatColumnar result = FloatColumnar.empty(dataFrame.getRowSize());
        // Group column positions are resolved once, before the loop, so the per-row work is only
        // value reads.
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(dataFrame.getSchema(), groupFieldList);
        int baseProjectionIndex = dataFrame.getSchema().index(baseProjection.getName());

        // Maps each distinct group key to the running total of that group's rows seen so far. A
        // fresh key object is built for every row, so lookups depend on GroupKey's equals and
        // hashCode, not on identity.
        Map<GroupKey, Float> groups = new HashMap<>(16);
        // Holds only the current row's converted value, never the total; it is overwritten on each
        // iteration.
        float currentValue;

        // Switches on the source column's type. Each case reads the native value, converts it to
        // float and feeds the same helper, and only Double, Float, Long and Int are accepted.
        switch (baseProjection.getType()) {
            case Double: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    // One key per row, sized by the number of group fields and filled with the
                    // row's group values in groupFieldList order.
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        // getObject reads each group value without regard to its column type, so
                        // group columns of any type can form the key.
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // Conversion is applied to each row's value before it is added, so the running
                    // total is kept in float precision.
                    currentValue = CastUtils.toFloat(dataFrame.getDouble(i, baseProjectionIndex));
                    initFloatColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Float: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // A Float source is read directly with no conversion.
                    currentValue = dataFrame.getFloat(i, baseProjectionIndex);
                    initFloatColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Long: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // Long values are converted with CastUtils.toFloat per row, the same as the
                    // Double case.
                    currentValue = CastUtils.toFloat(dataFrame.getLong(i, baseProjectionIndex));
                    initFloatColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Int: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toFloat(dataFrame.getInt(i, baseProjectionIndex));
                    initFloatColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            default:
                // Any other source type throws before a result is returned, so a partial column is
                // never handed back.
                throw new DSUnsupportedException(baseProjection.getType().toString() + " not support cumulative");
        }

        return result;
    }

    /**
     * The first row of a group stores its own value as both its output and the group's total.
     * Later rows add the stored total through AggUtils.sum, write the sum and store it back.
     * Example: groups A, B, A with values 1, 2, 3 give outputs 1, 2, 4 and leave the map as {A=4,
     * B=2}. Totals therefore follow the call order, which the builders make ascending row order.
     */
    private static void initFloatColumnar(FloatColumnar result, Map<GroupKey, Float> groups, int row, GroupKey groupFields, float currentValue) {
        float lastCumulate;
        // Null means the group has not been seen yet; stored values are never null because only
        // computed primitives are put.
        Float lastCumulateTemp = groups.get(groupFields);
        if (lastCumulateTemp != null) {
            lastCumulate = lastCumulateTemp.floatValue();
            lastCumulate = AggUtils.sum(currentValue, lastCumulate);
            result.setFloat(row, lastCumulate);
            groups.put(groupFields, lastCumulate);
        } else {
            result.setFloat(row, currentValue);
            groups.put(groupFields, currentValue);
        }
    }

    /**
     * 创建分组累计的int列
     *
     * @param dataFrame
     * @param groupFieldList
     * @param baseProjection
     * @return
     */

    public static BaseColumnar createGroupCumulativeIntColumnar(DataFrame dataFrame, List<String> groupFieldList, Projection baseProjection) {
        // Same structure as the float builder, but values are converted to int and the totals are
        // kept as int.
        IntColumnar result = IntColumnar.empty(dataFrame.getRowSize());
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(dataFrame.getSchema(), groupFieldList);
        int baseProjectionIndex = dataFrame.getSchema().index(baseProjection.getName());

        Map<GroupKey, Integer> groups = new HashMap<>(16);
        int currentValue;
        switch (baseProjection.getType()) {
            case Double: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // CastUtils.toInt is applied to each row's value before adding, so the total
                    // sums converted values rather than converting a summed total.
                    currentValue = CastUtils.toInt(dataFrame.getDouble(i, baseProjectionIndex));
                    initIntColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Float: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toInt(dataFrame.getFloat(i, baseProjectionIndex));
                    initIntColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Long: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toInt(dataFrame.getLong(i, baseProjectionIndex));
                    initIntColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Int: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // An Int source is read directly with no conversion.
                    currentValue = dataFrame.getInt(i, baseProjectionIndex);
                    initIntColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            default:
                // Same rule as the other builders: any type other than the four numeric ones
                // throws.
                throw new DSUnsupportedException(baseProjection.getType().toString() + " not support cumulative");
        }

        return result;
    }

    /**
     * Integer variant of the per-group running sum, with the same first-seen and accumulate rule
     * as initFloatColumnar.
     */
    private static void initIntColumnar(IntColumnar result, Map<GroupKey, Integer> groups, int row, GroupKey groupFields, int currentValue) {
        int lastCumulate;
        Integer lastCumulateTemp = groups.get(groupFields);
        if (lastCumulateTemp != null) {
            lastCumulate = lastCumulateTemp.intValue();
            lastCumulate = AggUtils.sum(currentValue, lastCumulate);
            result.setInt(row, lastCumulate);
            groups.put(groupFields, lastCumulate);
        } else {
            result.setInt(row, currentValue);
            groups.put(groupFields, currentValue);
        }
    }

    /**
     * 创建分组累计的Double列
     *
     * @param dataFrame
     * @param groupFieldList
     * @param baseProjection
     * @return
     */

    public static BaseColumnar createGroupCumulativeDoubleColumnar(DataFrame dataFrame, List<String> groupFieldList, Projection baseProjection) {
        DoubleColumnar result = DoubleColumnar.empty(dataFrame.getRowSize());
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(dataFrame.getSchema(), groupFieldList);
        int baseProjectionIndex = dataFrame.getSchema().index(baseProjection.getName());

        // Per-group running totals in double, keyed the same way as in the other builders.
        Map<GroupKey, Double> groups = new HashMap<>(16);
        double currentValue;
        switch (baseProjection.getType()) {
            case Double: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = dataFrame.getDouble(i, baseProjectionIndex);
                    initDoubleColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Float: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toDouble(dataFrame.getFloat(i, baseProjectionIndex));
                    initDoubleColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Long: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toDouble(dataFrame.getLong(i, baseProjectionIndex));
                    initDoubleColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Int: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toDouble(dataFrame.getInt(i, baseProjectionIndex));
                    initDoubleColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            default:
                throw new DSUnsupportedException(baseProjection.getType().toString() + " not support cumulative");
        }

        return result;
    }

    /**
     * Double variant of the running sum. The update path uses Map.replace, which behaves like put
     * here because that branch runs only when the key is already present.
     */
    private static void initDoubleColumnar(DoubleColumnar result, Map<GroupKey, Double> groups, int row, GroupKey groupFields, double currentValue) {
        double lastCumulate;
        Double lastCumulateTemp = groups.get(groupFields);
        if (lastCumulateTemp != null) {
            lastCumulate = lastCumulateTemp.doubleValue();
            lastCumulate = AggUtils.sum(currentValue, lastCumulate);
            result.setDouble(row, lastCumulate);
            groups.replace(groupFields, lastCumulate);
        } else {
            result.setDouble(row, currentValue);
            groups.put(groupFields, currentValue);
        }
    }

    /**
     * 创建分组累计的long类型的列
     *
     * @param dataFrame
     * @param groupFieldList
     * @param baseProjection
     * @return
     */

    public static BaseColumnar createGroupCumulativeLongColumnar(DataFrame dataFrame, List<String> groupFieldList, Projection baseProjection) {
        // Long builder, with the same structure as the others; totals are kept as long.
        LongColumnar result = LongColumnar.empty(dataFrame.getRowSize());
        int[] groupProjectionsIndex = GroupIndexUtils.getGroupProjectionIndexInSchema(dataFrame.getSchema(), groupFieldList);
        int baseProjectionIndex = dataFrame.getSchema().index(baseProjection.getName());

        Map<GroupKey, Long> groups = new HashMap<>(16);
        long currentValue;
        switch (baseProjection.getType()) {
            case Double: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // Double and Float values are converted with CastUtils.toLong per row before
                    // being added.
                    currentValue = CastUtils.toLong(dataFrame.getDouble(i, baseProjectionIndex));
                    initLongColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Float: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toLong(dataFrame.getFloat(i, baseProjectionIndex));
                    initLongColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Long: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    // A Long source is read directly with no conversion.
                    currentValue = dataFrame.getLong(i, baseProjectionIndex);
                    initLongColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            case Int: {
                for (int i = 0; i < dataFrame.getRowSize(); i++) {
                    GroupKey groupFields = new SpiderGroupKey(groupFieldList.size());
                    for (int j = 0; j < groupProjectionsIndex.length; j++) {
                        groupFields.addKeyElement(dataFrame.getObject(i, groupProjectionsIndex[j]));
                    }
                    currentValue = CastUtils.toLong(dataFrame.getInt(i, baseProjectionIndex));
                    initLongColumnar(result, groups, i, groupFields, currentValue);
                }
                break;
            }
            default:
                throw new DSUnsupportedException(baseProjection.getType().toString() + " not support cumulative");
        }

        return result;
    }

    /**
     * Long variant of the per-group running sum, with the same first-seen and accumulate rule as
     * the other helpers.
     */
    private static void initLongColumnar(LongColumnar result, Map<GroupKey, Long> groups, int row, GroupKey groupFields, long currentValue) {
        long lastCumulate;
        Long lastCumulateTemp = groups.get(groupFields);
        if (lastCumulateTemp != null) {
            lastCumulate = lastCumulateTemp.longValue();
            lastCumulate = AggUtils.sum(currentValue, lastCumulate);
            result.setLong(row, lastCumulate);
            groups.put(groupFields, lastCumulate);
        } else {
            result.setLong(row, currentValue);
            groups.put(groupFields, currentValue);
        }

    }

    /**
     * 按类型创建指定大小的空列
     *
     * @param size
     * @param columnarType
     * @return
     */

    public static BaseColumnar createEmptyColumnarWithSize(final int size, Type columnarType) {
        // Same Type-to-columnar mapping as createEmptyColumnar, but each column is created with
        // empty(size) for the given row count instead of create().
        return columnarType.accept(new TypeVisitor<BaseColumnar>() {

            @Override
            public BaseColumnar visitBool() {
                return BooleanColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitInt() {
                return IntColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitFloat() {
                return FloatColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitLong() {
                return LongColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitDouble() {
                return DoubleColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitString() {
                return StringColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitDate() {
                return DateColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitTime() {
                return TimeColumnar.empty(size);
            }

            @Override
            public BaseColumnar visitTimestamp() {
                return TimestampColumnar.empty(size);
            }
        });
    }

    /**
     * Single-type form of the array-filling createEmptyColumnar: returns one column built with
     * create() for the given type.
     */
    public static BaseColumnar createEmptyColumnar(Type columnarType) {
        return columnarType.accept(new TypeVisitor<BaseColumnar>() {

            @Override
            public BaseColumnar visitBool() {
                return BooleanColumnar.create();
            }

            @Override
            public BaseColumnar visitInt() {
                return IntColumnar.create();
            }

            @Override
            public BaseColumnar visitFloat() {
                return FloatColumnar.create();
            }

            @Override
            public BaseColumnar visitLong() {
                return LongColumnar.create();
            }

            @Override
            public BaseColumnar visitDouble() {
                return DoubleColumnar.create();
            }

            @Override
            public BaseColumnar visitString() {
                return StringColumnar.create();
            }

            @Override
            public BaseColumnar visitDate() {
                return DateColumnar.create();
            }

            @Override
            public BaseColumnar visitTime() {
                return TimeColumnar.create();
            }

            @Override
            public BaseColumnar visitTimestamp() {
                return TimestampColumnar.create();
            }
        });
    }

    /**
     * 按照分组的行号设置值的位置
     *
     * @param addColType 列类型
     * @param result
     * @param object
     * @param group2Row  分组的行号
     */
    public static void setColumnar(final Type addColType, final BaseColumnar result, final BaseColumnar object, final int[] group2Row) {
        // Scatters values: for each j, the value at position j of object is written to row
        // group2Row[j] of result, and rows not listed are left untouched. Example: group2Row {3,
        // 0} copies object[0] to result row 3 and object[1] to result row 0. result must be the
        // columnar class matching addColType, or the cast throws ClassCastException, and every
        // entry of group2Row must be a row of result.
        addColType.acceptVoid(new TypeVoidVisitor() {
            @Override
            public void visitBool() {
                // Only result is cast; object is read through the BaseColumnar getter, so any
                // columnar exposing getBoolean works as the source.
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((BooleanColumnar) result).setBoolean(group2Row[finalJ], object.getBoolean(finalJ));
                }
            }

            @Override
            public void visitInt() {
                // Same scatter for int values; object must hold at least group2Row.length values.
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((IntColumnar) result).setInt(group2Row[finalJ], object.getInt(finalJ));
                }
            }

            @Override
            public void visitFloat() {
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((FloatColumnar) result).setFloat(group2Row[finalJ], object.getFloat(finalJ));
                }
            }

            @Override
            public void visitLong() {
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((LongColumnar) result).setLong(group2Row[finalJ], object.getLong(finalJ));
                }
            }

            @Override
            public void visitDouble() {
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((DoubleColumnar) result).setDouble(group2Row[finalJ], object.getDouble(finalJ));
                }
            }

            @Override
            public void visitString() {
                // String values are copied as references; the column stores the same String
                // objects.
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((StringColumnar) result).setString(group2Row[finalJ], object.getString(finalJ));
                }
            }

            @Override
            public void visitDate() {
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((DateColumnar) result).setDate(group2Row[finalJ], object.getDate(finalJ));
                }
            }

            @Override
            public void visitTime() {
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((TimeColumnar) result).setTime(group2Row[finalJ], object.getTime(finalJ));
                }
            }

            @Override
            public void visitTimestamp() {
                for (int j = 0; j < group2Row.length; j++) {
                    final int finalJ = j;
                    ((TimestampColumnar) result).setTimestamp(group2Row[finalJ], object.getTimestamp(finalJ));
                }
            }
        });
    }

    /**
     * 对于一个DataFrame中的某个字段进行按照OrderType排序之后，获取其下标对应的排名顺序，相同的值排名相同
     *
     * @param dataFrame        整体dataFrame
     * @param targetFieldIndex 要进行排序的列在DataFrame中的位置
     * @param orderType        排序方式 asc desc
     * @param fieldType        要进行排序的列的类型
     * @return
     */
    public static List<RankElement> getSortedColumn(DataFrame dataFrame, int targetFieldIndex, OrderType orderType, Type fieldType) {
        // The early return is required because the rank loops below read indexArray[0]
        // unconditionally.
        if (dataFrame.getRowSize() == 0) {
            return new ArrayList<>();
        }
        // Rows are sorted indirectly: the array of boxed row positions is reordered while the
        // frame stays untouched, so each sorted slot still names its source row.
        Integer[] indexArray = CommonUtils.initIndexArray(dataFrame.getRowSize());
        // Comparison goes to dataFrame.compareValue on the target column. The sign is flipped for
        // any orderType other than ASC, and ties return 0 in both directions.
        Comparator<Integer> comparator = (o1, o2) -> {
            int result = dataFrame.compareValue(targetFieldIndex, o1, o2);
            if (result != 0) {
                return orderType == OrderType.ASC ? result : -result;
            }
            return result;
        };
        // Arrays.sort on an object array with a comparator is stable, so rows with equal values
        // keep their relative order from indexArray.
        Arrays.sort(indexArray, comparator);

        // Elements are added one per sorted row, so element i always corresponds to indexArray[i].
        // The loops rely on this when they read element i - 1 as the previous rank.
        List<RankElement> rankElementList = new ArrayList<>(indexArray.length);
        double lastDoubleValue;
        double currentValue;
        float lastFloatValue;
        float currentFloatValue;
        long lastLongValue;
        long currentLongValue;
        int lastIntValue;
        int currentIntValue;
        String lastStringValue;
        String currentStringValue;
        boolean lastBooleanValue;
        boolean currentBooleanValue;
        Date lastDateValue;
        Date currentDateValue;
        Time lastTimeValue;
        Time currentTimeValue;
        Timestamp lastTimestampValue;
        Timestamp currentTimestampValue;
        // Every case applies the same ranking, and only the getter and the equality test change
        // with fieldType. The first sorted row gets rank 1. A row equal to its predecessor copies
        // the predecessor's rank; otherwise its rank is its 1-based position i + 1. Example for
        // ascending values 5, 7, 7, 9: ranks 1, 2, 2, 4.
        switch (fieldType) {
            case Double:
                lastDoubleValue = dataFrame.getDouble(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentValue = dataFrame.getDouble(indexArray[i], targetFieldIndex);
                    // Only neighbouring values are compared, which relies on the sort having
                    // placed equal values next to each other.
                    if (lastDoubleValue == currentValue) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    // The last value advances every step, so each value in a run of equal values
                    // takes the rank of the run's first row.
                    lastDoubleValue = currentValue;
                }
                break;
            case Float:
                lastFloatValue = dataFrame.getFloat(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentFloatValue = dataFrame.getFloat(indexArray[i], targetFieldIndex);
                    if (lastFloatValue == currentFloatValue) {
                        // Copying the rank from the previous element, not from a counter, is what
                        // keeps ties equal and leaves gaps after them.
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastFloatValue = currentFloatValue;
                }
                break;
            case Long:
                lastLongValue = dataFrame.getLong(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentLongValue = dataFrame.getLong(indexArray[i], targetFieldIndex);
                    if (lastLongValue == currentLongValue) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastLongValue = currentLongValue;
                }
                break;
            case Int:
                lastIntValue = dataFrame.getInt(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentIntValue = dataFrame.getInt(indexArray[i], targetFieldIndex);
                    // Same neighbour test for int values; a gap of tied rows makes the next
                    // distinct value's rank jump to its position.
                    if (lastIntValue == currentIntValue) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastIntValue = currentIntValue;
                }
                break;
            case String:
                lastStringValue = dataFrame.getString(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentStringValue = dataFrame.getString(indexArray[i], targetFieldIndex);
                    // Strings are compared with AssistUtils.equals rather than ==, since == on
                    // objects would test reference identity.
                    if (AssistUtils.equals(lastStringValue, currentStringValue)) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastStringValue = currentStringValue;
                }
                break;
            case Bool:
                lastBooleanValue = dataFrame.getBoolean(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentBooleanValue = dataFrame.getBoolean(indexArray[i], targetFieldIndex);
                    // A boolean column has at most two distinct values, so ranks are 1 and the
                    // position of the first row of the second value. Example: false, false, true
                    // gives 1, 1, 3.
                    if (lastBooleanValue == currentBooleanValue) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastBooleanValue = currentBooleanValue;
                }
                break;
            case Date:
                lastDateValue = dataFrame.getDate(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentDateValue = dataFrame.getDate(indexArray[i], targetFieldIndex);
                    // Dates are objects, so they use the same AssistUtils.equals test as the
                    // String case.
                    if (AssistUtils.equals(lastDateValue, currentDateValue)) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastDateValue = currentDateValue;
                }
                break;
            case Time:
                lastTimeValue = dataFrame.getTime(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentTimeValue = dataFrame.getTime(indexArray[i], targetFieldIndex);
                    // Times use the same object equality test as the Date case.
                    if (AssistUtils.equals(lastTimeValue, currentTimeValue)) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastTimeValue = currentTimeValue;
                }
                break;
            case Timestamp:
                lastTimestampValue = dataFrame.getTimestamp(indexArray[0], targetFieldIndex);
                rankElementList.add(new RankElement(1, indexArray[0]));
                for (int i = 1; i < indexArray.length; i++) {
                    currentTimestampValue = dataFrame.getTimestamp(indexArray[i], targetFieldIndex);
                    // Timestamps use the same object equality test as the Date case.
                    if (AssistUtils.equals(lastTimestampValue, currentTimestampValue)) {
                        rankElementList.add(new RankElement(rankElementList.get(i - 1).getRankIndex(), indexArray[i]));
                    } else {
                        rankElementList.add(new RankElement(i + 1, indexArray[i]));
                    }
                    lastTimestampValue = currentTimestampValue;
                }
                break;
            default:
                // Any other fieldType throws, with the type name as the message.
                throw new DSUnsupportedException(fieldType.toString());
        }
        // The list is in rank order, not row order; each element carries its row index, so it can
        // be mapped back to frame rows.
        return rankElementList;
    }
}
