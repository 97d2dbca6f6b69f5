/*
 * Rewrites conditions that depend on aggregates into plain comparisons by running helper queries
 * first. For a compare-to-average condition it queries the average of the projection over the
 * entity, filtered by the preceding conditions, and compares against that value. For a
 * top/bottom-N condition it finds the value at the Nth position, using either an ordered limited
 * query or a group-count query, and compares with >= (top) or <= (bottom). Every helper query goes
 * through the supplied query function, and the top/bottom result is passed through
 * ExpandNullConditionVisitor before it is returned.
 */
package com.solberix.spider.impl;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Comparator;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.order.OrderType;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.api.datamodel.operation.group.GroupUtils;
import com.solberix.api.model.DataModel;
import com.solberix.impl.criterion.condition.CompareAvgCondition;
import com.solberix.impl.criterion.condition.TopBottomNCondition;
import com.solberix.spider.utils.VisitorUtils;
import com.solberix.utils.ArrayUtils;
import com.solberix.utils.data.NullUtils;
import com.fr.log.FineLoggerFactory;
import com.fr.third.guava.base.Preconditions;

import java.util.List;
import java.util.function.Function;

public class ConditionTransformVisitor extends BaseSelfConditionVisitor {

    /**
     * n 不超过该值时用排序取前 n 行，否则用分组计数
     */
    private static final int TOP_BOTTOM_ALGORITHM_THRESHOLD = 10000;

    /**
     * Runs the helper queries; entity and conditions give the table and the filter that every
     * helper query shares.
     */
    private Function<BaseCriteria, DataModel> queryFunc;
    private Entity entity;
    private List<Condition> conditions;

    ConditionTransformVisitor(Function<BaseCriteria, DataModel> queryFunc, Entity entity, List<Condition> conditions) {
        this.queryFunc = queryFunc;
        this.entity = entity;
        this.conditions = conditions;
    }

    @Override
    public Condition visit(CompareAvgCondition condition) {
        long start = System.currentTimeMillis();
        Projection projection = condition.getProjection();
        // The projection must be non-aggregate because it is cast to DisaggregateProjection next;
        // otherwise Guava throws IllegalArgumentException here.
        Preconditions.checkArgument(!VisitorUtils.isAggregate(projection));
        BaseCriteria queryAvg = ConditionTransformHelper.buildAvgQuery((DisaggregateProjection) projection, entity, conditions);
        // The average is read from the first cell of the helper result, row 0 and column 0.
        Object avg = query(queryAvg).getObject(0, 0);
        FineLoggerFactory.getLogger().info("transform CompareAvgCondition to CompareCondition, cost {}ms", System.currentTimeMillis() - start);
        return BaseRestrictions.compare(condition.getProjection(), condition.getComparator(), avg);
    }

    @Override
    public Condition visit(TopBottomNCondition condition) {
        long start = System.currentTimeMillis();
        // Top keeps values at or above the Nth largest value; bottom keeps values at or below the
        // Nth smallest.
        Comparator comparator = condition.isTop() ? Comparator.GREATER_OR_EQUALS : Comparator.LESS_OR_EQUALS;
        int n = (int) condition.getN();
        Object nLineValue;
        // With the threshold of 10000, n = 50 uses an ordered query limited to n rows, while n =
        // 20000 uses one row per distinct value with its count.
        if (n <= getAlgorithmThreshold()) {
            OrderType orderType = condition.isTop() ? OrderType.DESC : OrderType.ASC;
            BaseCriteria orderLimitQuery = ConditionTransformHelper.buildOrderLimitQuery(condition.getProjection(), entity, orderType, conditions, n);
            DataModel dataModel = query(orderLimitQuery);
            // If fewer than n rows come back, the last row is used: n = 5 with 3 rows reads row 2.
            // An empty result gives null.
            nLineValue = dataModel.getRowSize() == 0 ? null : dataModel.getObject(Math.min(n, dataModel.getRowSize()) - 1, 0);
        } else {
            BaseCriteria groupCountQuery = ConditionTransformHelper.buildGroupCountQuery(condition.getProjection(), entity, conditions);
            DataModel dataModel = query(groupCountQuery);
            if (dataModel.getRowSize() == 0) {
                nLineValue = null;
            } else {
                // Row offsets list the result rows in ascending order of column 0, the grouped
                // value, so a position in the sort maps to a row index.
                int[] rowOffSet = GroupUtils.getRowOffsetBySortAsc(dataModel, new int[]{0});
                // Top walks the sorted positions in decreasing order, starting from the largest
                // value; bottom walks them in increasing order.
                int[] indexSeq = condition.isTop() ? ArrayUtils.createDecreaseValues(dataModel.getRowSize()) : ArrayUtils.createIncreaseValues(dataModel.getRowSize());
                nLineValue = getNLineValueFromDataModel(indexSeq, dataModel, rowOffSet, n);
            }
        }
        // When no Nth value exists, top becomes isTrue on the projection and bottom becomes isNull
        // instead of a comparison.
        Condition transformCondition = NullUtils.isValueNull(nLineValue) ?
                (condition.isTop() ? BaseRestrictions.isTrue(condition.getProjection()) : BaseRestrictions.isNull(condition.getProjection())) :
                BaseRestrictions.compare(condition.getProjection(), comparator, nLineValue);
        // For bottom-N this turns the LESS_OR_EQUALS comparison into "<= value OR is null"; the
        // GREATER_OR_EQUALS comparison for top is unchanged.
        Condition finalCondition = transformCondition.accept(new ExpandNullConditionVisitor());
        FineLoggerFactory.getLogger().info("transform TopBottomNCondition to CompareCondition, cost {}ms", System.currentTimeMillis() - start);
        return finalCondition;
    }

    /**
     * 按顺序累加各分组的计数，取累计数首次达到 n 的分组值，不足 n 时取最后一个分组值
     */
    private Object getNLineValueFromDataModel(int[] indexSeq, DataModel dataModel, int[] rowOffSet, int n) {
        int count = 0;
        int nLineRow = -1;
        // Column 1 holds each group's count. Example with n = 5 and counts 3, 1, 4 in walk order:
        // the running totals are 3, 4 and 8, so the third group's value is returned.
        for (int index : indexSeq) {
            count += dataModel.getInt(rowOffSet[index], 1);
            if (count >= n) {
                nLineRow = rowOffSet[index];
                break;
            }
        }
        // The caller only gets here with at least one row, so indexSeq is not empty and its last
        // position can be read safely.
        nLineRow = nLineRow == -1 ? rowOffSet[indexSeq[indexSeq.length - 1]] : nLineRow;
        return dataModel.getObject(nLineRow, 0);
    }

    private DataModel query(BaseCriteria baseCriteria) {
        return queryFunc.apply(baseCriteria);
    }

    private int getAlgorithmThreshold() {
        return TOP_BOTTOM_ALGORITHM_THRESHOLD;
    }
}
