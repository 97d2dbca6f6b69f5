/*
 * Each method wraps its arguments into an operator, and first puts multi-part settings into an
 * info or meta object. Join settings go into a MultiJoinInfo, union settings into a UnionEtlMeta,
 * and each add-column variant into its own column info for an ETLAddColumnOperator. No method here
 * checks its arguments; they pass straight into the constructors. The shorter cumulative overloads
 * pass null sorts to the fuller ones.
 */
package com.solberix.api.operator;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.constants.JoinType;
import com.solberix.api.criterion.group.CustomGroupColumn;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.aggregate.BasicAggregateFunction;
import com.solberix.api.operator.common.TimeDiffType;
import com.solberix.api.operator.common.TimeGroup;
import com.solberix.api.operator.common.TimeInterval;
import com.solberix.base.tuple.Pair;
import com.solberix.constant.Type;
import com.solberix.impl.operator.ETLAddColumnOperator;
import com.solberix.impl.operator.ETLCircleOperator;
import com.solberix.impl.operator.ETLFieldSettingOperator;
import com.solberix.impl.operator.ETLFilterOperator;
import com.solberix.impl.operator.ETLGroupOperator;
import com.solberix.impl.operator.ETLJoinOperator;
import com.solberix.impl.operator.ETLOrderOperator;
import com.solberix.impl.operator.ETLSelectTableOperator;
import com.solberix.impl.operator.ETLUnionOperator;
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
import com.solberix.impl.operator.circle.CircleInfo;
import com.solberix.impl.operator.fieldsetting.SettingField;
import com.solberix.impl.operator.group.GroupColumnBean;
import com.solberix.impl.operator.group.SummaryBean;
import com.solberix.impl.operator.join.JoinColumnInfo;
import com.solberix.impl.operator.join.MultiJoinInfo;
import com.solberix.impl.operator.union.UnionEtlMeta;

import java.util.List;
import java.util.Map;

/**
 * Factory of ETL operators. Each add-column step is given its name, the name and type of the added
 * column and what the column is computed from.
 */
public class ETLOperators {

    /**
     * Only static factories; no instances are made.
     */
    private ETLOperators() {
    }

    /**
     * Builds a table-selection step whose rows come from the given criteria.
     */
    public static ETLSelectTableOperator select(String name, BaseCriteria criteria) {
        return new ETLSelectTableOperator(name, criteria);
    }

    /**
     * The conditions list goes to the operator as given, and how the conditions combine is left to
     * the operator.
     */
    public static ETLFilterOperator filter(String name, List<Condition> conditions) {
        return new ETLFilterOperator(name, conditions);
    }

    /**
     * The order array is handed to the operator unchanged.
     */
    public static ETLOrderOperator order(String name, Order[] orders) {
        return new ETLOrderOperator(name, orders);
    }

    public static ETLJoinOperator join(String name, BaseCriteria rightCriteria, String leftTable, String[] leftColumns,
                                       String rightTable, String[] rightColumns, JoinType joinType, JoinColumnInfo[] totalColumns) {
        // rightCriteria goes to the operator, and the rest goes into one MultiJoinInfo in this
        // same argument order: left table and columns, right table and columns, join type, then
        // output columns.
        return new ETLJoinOperator(name, rightCriteria,
                new MultiJoinInfo(leftTable, leftColumns, rightTable, rightColumns, joinType, totalColumns));
    }

    /**
     * The base union: every other union overload ends here with a finished meta.
     */
    public static ETLUnionOperator union(String name, List<BaseCriteria> rightCriteriaList, UnionEtlMeta unionEtlMeta) {
        return new ETLUnionOperator(name, rightCriteriaList, unionEtlMeta);
    }

    public static ETLUnionOperator union(String name, List<BaseCriteria> rightCriteriaList, String[] totalColumns,
                                         String[] leftColumns, String[][] rightColumns, Type[] totalTypes) {
        // UnionEtlMeta takes the types second, before the left and right columns, unlike this
        // method's own order.
        return union(name, rightCriteriaList, new UnionEtlMeta(totalColumns, totalTypes, leftColumns, rightColumns));
    }

    /**
     * A union whose rows are tagged with the value of the table they came from.
     */
    public static ETLUnionOperator union(String name, List<BaseCriteria> rightCriteriaList, String[] totalColumns,
                                         String[] leftColumns, String[][] rightColumns, Type[] totalTypes,
                                         boolean tagged, Double[] tagValues) {
        // Tagging is set on the meta after it is constructed, and the meta overload then builds
        // the operator. The tag values are stored even when tagged is false.
        UnionEtlMeta meta = new UnionEtlMeta(totalColumns, totalTypes, leftColumns, rightColumns);
        meta.setTagged(tagged);
        meta.setTagValues(tagValues);
        return union(name, rightCriteriaList, meta);
    }

    /**
     * Groups come both as Group objects and as GroupColumnBeans, and this overload passes no
     * result limit.
     */
    public static ETLGroupOperator group(String name, List<SummaryBean> summaryBeans, List<Group> groups, List<GroupColumnBean> groupBeans) {
        return new ETLGroupOperator(name, summaryBeans, groups, groupBeans);
    }

    public static ETLGroupOperator groupWithResultLimit(String name, List<SummaryBean> summaryBeans, List<Group> groups,
                                                        List<GroupColumnBean> groupBeans, Integer limit) {
        // The five-argument constructor takes the limit, which can be null because it is an
        // Integer.
        return new ETLGroupOperator(name, summaryBeans, groups, groupBeans, limit);
    }

    /**
     * The setting array is passed on unchanged.
     */
    public static ETLFieldSettingOperator fieldSetting(String name, SettingField[] settingFields) {
        return new ETLFieldSettingOperator(name, settingFields);
    }

    /**
     * All settings travel in one CircleInfo.
     */
    public static ETLCircleOperator circle(String name, CircleInfo circleInfo) {
        return new ETLCircleOperator(name, circleInfo);
    }

    /**
     * The formula and its keyMap go together into an ExpressionColumnInfo. type is taken as the
     * new column's type and is not checked against the formula here.
     */
    public static ETLAddColumnOperator addExpression(String name, String addColName, Type type, String formula, Map<String, String> keyMap) {
        return new ETLAddColumnOperator(name, addColName, type, new ExpressionColumnInfo(formula, keyMap));
    }

    /**
     * fieldName and customGroupColumn are held together by an AddCustomGroupColumnInfo.
     */
    public static ETLAddColumnOperator addCustomGroup(String name, String addColName, Type type, String fieldName, CustomGroupColumn customGroupColumn) {
        return new ETLAddColumnOperator(name, addColName, type, new AddCustomGroupColumnInfo(fieldName, customGroupColumn));
    }

    /**
     * timeField and timeGroup go into a TimeColumnInfo, in that order.
     */
    public static ETLAddColumnOperator addTime(String name, String addColName, Type type, String timeField, TimeGroup timeGroup) {
        return new ETLAddColumnOperator(name, addColName, type, new TimeColumnInfo(timeField, timeGroup));
    }

    /**
     * The begin and end fields keep their order in AddNewTimeDiffColumnInfo, so passing them
     * swapped swaps their roles.
     */
    public static ETLAddColumnOperator addTimeDiff(String name, String addColName, Type type, String beginTimeField,
                                                   String endTimeField, TimeDiffType timeDiffType, TimeInterval timeInterval) {
        return new ETLAddColumnOperator(name, addColName, type,
                new AddNewTimeDiffColumnInfo(beginTimeField, endTimeField, timeDiffType, timeInterval));
    }

    /**
     * Unlike addTimeDiff, this takes one time field and no TimeDiffType.
     */
    public static ETLAddColumnOperator addCurrentTimeDiff(String name, String addColName, Type type, String timeField, TimeInterval interval) {
        return new ETLAddColumnOperator(name, addColName, type, new CurrentTimeDiffColumnInfo(timeField, interval));
    }

    /**
     * field and orderType go into a RankInAllColumnInfo; unlike addRankInGroup, there are no group
     * fields.
     */
    public static ETLAddColumnOperator addRankInAll(String name, String addColName, Type type, String field, OrderType orderType) {
        return new ETLAddColumnOperator(name, addColName, type, new RankInAllColumnInfo(field, orderType));
    }

    /**
     * Adds groupFields after the field and the order type in the RankInGroupColumnInfo.
     */
    public static ETLAddColumnOperator addRankInGroup(String name, String addColName, Type type, String fieldName,
                                                      OrderType orderType, List<String> groupFields) {
        return new ETLAddColumnOperator(name, addColName, type, new RankInGroupColumnInfo(fieldName, orderType, groupFields));
    }

    /**
     * The BasicAggregateFunction is stored with the field in a SumInAllColumnInfo.
     */
    public static ETLAddColumnOperator addSumInAll(String name, String addColName, Type type, String fieldName, BasicAggregateFunction function) {
        return new ETLAddColumnOperator(name, addColName, type, new SumInAllColumnInfo(fieldName, function));
    }

    /**
     * Like addSumInAll, with groupFields added last.
     */
    public static ETLAddColumnOperator addSumInGroup(String name, String addColName, Type type, String fieldName,
                                                     BasicAggregateFunction function, List<String> groupFields) {
        return new ETLAddColumnOperator(name, addColName, type, new SumInGroupColumnInfo(fieldName, function, groupFields));
    }

    /**
     * Passes null sorts, so the result differs from the five-argument overload only in its sorts.
     */
    public static ETLAddColumnOperator addCumulativeInAll(String name, String addColName, Type type, String fieldName) {
        return addCumulativeInAll(name, addColName, type, fieldName, null);
    }

    /**
     * Each sort is a Pair of a String and an Integer, and the list may be null, as the shorter
     * overload shows.
     */
    public static ETLAddColumnOperator addCumulativeInAll(String name, String addColName, Type type, String fieldName,
                                                          List<Pair<String, Integer>> sorts) {
        return new ETLAddColumnOperator(name, addColName, type, new CumulativeInAllColumnInfo(fieldName, sorts));
    }

    /**
     * Same as the six-argument overload, with null sorts.
     */
    public static ETLAddColumnOperator addCumulativeInGroup(String name, String addColName, Type type, String fieldName,
                                                            List<String> groupFields) {
        return addCumulativeInGroup(name, addColName, type, fieldName, groupFields, null);
    }

    /**
     * The argument order matches CumulativeInGroupColumnInfo: field, group fields, then sorts.
     */
    public static ETLAddColumnOperator addCumulativeInGroup(String name, String addColName, Type type, String fieldName,
                                                            List<String> groupFields, List<Pair<String, Integer>> sorts) {
        return new ETLAddColumnOperator(name, addColName, type, new CumulativeInGroupColumnInfo(fieldName, groupFields, sorts));
    }
}
