/*
 * Checks a criteria's projections, conditions, groups and orders for date functions and builds a
 * copy with those functions replaced or removed. The constructor derives the transformer list from
 * the criteria through DateCastUtils and shares it with every visitor it creates. The four
 * containment checks record hits in boolean fields that only ever change from false to true.
 * getCriteriaWithNoDateFilter therefore reuses results from an earlier
 * hasDateFilterFunctionInCriteria call and re-checks only the categories whose flag is still
 * false.
 */
package com.solberix.common.impl.datasource.export.date;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.api.criterion.visitor.cast.DateCastTransformer;
import com.solberix.common.impl.datasource.export.date.transform.DateCastUtils;
import com.solberix.impl.criterion.visitor.DateFilterProjectionCheckVisitor;

import java.util.ArrayList;
import java.util.List;

public class DateFilterHandler {
    private BaseCriteria criteria;
    private List<DateCastTransformer> transformers;
    /**
     * Reused for the projection, group and order checks.
     */
    private DateFilterProjectionCheckVisitor dateFilterProjectionCheckVisitor;
    /**
     * Each flag is set by its matching containment check and, once true, stays true for the life
     * of this handler.
     */
    private boolean isProjectionContainsDateFilter = false;
    private boolean isConditionContainsDateFilter = false;
    private boolean isGroupContainsDateFilter = false;
    private boolean isOrderContainsDateFilter = false;


    public DateFilterHandler(BaseCriteria criteria) {
        this.criteria = criteria;
        this.transformers = DateCastUtils.getDateCastTransformers(criteria);
        dateFilterProjectionCheckVisitor = new DateFilterProjectionCheckVisitor(transformers);
    }

    /**
     * 判断Criteria中是否有日期转换
     */
    public boolean hasDateFilterFunctionInCriteria() {
        // The || short-circuits, so once one category is found the later categories are not
        // checked and their flags stay false.
        return isProjectionContainsDateFilter(criteria.getProjections()) ||
                isConditionContainsDateFilter(criteria.getConditions()) ||
                isGroupContainsDateFilter(criteria.getGroups()) ||
                isOrderContainsDateFilter(criteria.getOrders());
    }

    /**
     * 过滤掉其中的日期转换
     */
    public BaseCriteria getCriteriaWithNoDateFilter() {
        List<Projection> newProjections = null;
        List<Condition> newConditions = null;
        List<Order> newOrders = null;
        List<Group> newGroups = null;
        // A flag that is already true covers a category found earlier; otherwise the check runs
        // here, which also catches categories skipped by the short-circuit in
        // hasDateFilterFunctionInCriteria.
        if (isProjectionContainsDateFilter || isProjectionContainsDateFilter(criteria.getProjections())) {
            newProjections = transformProjections(criteria.getProjections());
        }
        if (isConditionContainsDateFilter || isConditionContainsDateFilter(criteria.getConditions())) {
            newConditions = transformConditions(criteria.getConditions());
        }
        if (isOrderContainsDateFilter || isOrderContainsDateFilter(criteria.getOrders())) {
            // Orders are not transformed: when any order uses a date function, the new criteria
            // gets an empty order list.
            newOrders = new ArrayList<Order>();
        }
        if (isGroupContainsDateFilter || isGroupContainsDateFilter(criteria.getGroups())) {
            newGroups = transformGroups(criteria.getGroups());
        }
        // Categories without a date function keep the original list from criteria.
        return new BaseCriteriaBuilder(criteria)
                .setProjections(null == newProjections ? criteria.getProjections() : newProjections)
                .setConditions(null == newConditions ? criteria.getConditions() : newConditions)
                .setOrders(null == newOrders ? criteria.getOrders() : newOrders)
                .setGroups(null == newGroups ? criteria.getGroups() : newGroups)
                .build();
    }


    private List<Group> transformGroups(List<Group> groups) {
        DateFilterProjectionTransformVisitor visitor = new DateFilterProjectionTransformVisitor(transformers);
        List<Group> newGroups = new ArrayList<Group>();
        for (Group group : groups) {
            // A new group is built with BaseRestrictions.groupBy from the transformed projection
            // of each existing group.
            newGroups.add(BaseRestrictions.groupBy(group.getProjection().accept(visitor)));
        }
        return newGroups;
    }

    private List<Condition> transformConditions(List<Condition> conditions) {
        // Conditions pass through SeasonConditionVisitor first and then through
        // DateFilterConditionTransformVisitor, which may drop a condition by returning null.
        List<Condition> noSeasonConditions = transformSeasonConditions(conditions);
        DateFilterConditionTransformVisitor transformVisitor = new DateFilterConditionTransformVisitor(transformers);
        List<Condition> newConditions = new ArrayList<Condition>();
        for (Condition condition : noSeasonConditions) {
            Condition accept = condition.accept(transformVisitor);
            if (null != accept) {
                newConditions.add(accept);
            }
        }
        return newConditions;
    }

    private List<Condition> transformSeasonConditions(List<Condition> conditions) {
        List<Condition> noSeasonConditions = new ArrayList<Condition>();
        // Null or empty input gives an empty list.
        if (conditions == null || conditions.isEmpty()) {
            return noSeasonConditions;
        }
        SeasonConditionVisitor sVisitor = new SeasonConditionVisitor(transformers);
        for (Condition condition : conditions) {
            // Each condition is replaced one-for-one by the visitor's result, so the list keeps
            // its size and order.
            noSeasonConditions.add(condition.accept(sVisitor));
        }
        return noSeasonConditions;
    }

    private List<Projection> transformProjections(List<Projection> projections) {
        DateFilterProjectionTransformVisitor visitor = new DateFilterProjectionTransformVisitor(transformers);
        List<Projection> results = new ArrayList<Projection>();
        for (Projection projection : projections) {
            // Every projection maps to exactly one result, so positions in the projection list are
            // kept.
            results.add(projection.accept(visitor));
        }
        return results;
    }

    /**
     * Public, unlike the other checks; a null list returns false without reading the flag.
     */
    public boolean isOrderContainsDateFilter(List<Order> orders) {
        if (null == orders) {
            return false;
        }
        for (Order order : orders) {
            if (isDateFilterProjection(order.getProjection())) {
                isOrderContainsDateFilter = true;
            }
        }
        return isOrderContainsDateFilter;
    }

    private boolean isGroupContainsDateFilter(List<Group> groups) {
        if (null == groups) {
            return false;
        }
        for (Group group : groups) {
            // Stops at the first group found.
            if (isDateFilterProjection(group.getProjection())) {
                isGroupContainsDateFilter = true;
                break;
            }
        }
        return isGroupContainsDateFilter;
    }

    private boolean isConditionContainsDateFilter(List<Condition> conditions) {
        if (null == conditions) {
            return false;
        }
        // One condition check visitor serves all the conditions in this call.
        DateFilterConditionCheckVisitor dateFilterConditionCheckVisitor = new DateFilterConditionCheckVisitor(transformers);
        for (Condition condition : conditions) {
            if (condition.accept(dateFilterConditionCheckVisitor)) {
                isConditionContainsDateFilter = true;
            }
        }
        return isConditionContainsDateFilter;
    }

    private boolean isProjectionContainsDateFilter(List<Projection> projections) {
        if (null == projections) {
            return false;
        }
        for (Projection projection : projections) {
            if (isDateFilterProjection(projection)) {
                isProjectionContainsDateFilter = true;
            }
        }
        return isProjectionContainsDateFilter;
    }

    /**
     * Uses the shared check visitor, without the four overrides that
     * DateFilterConditionCheckVisitor applies for conditions.
     */
    private boolean isDateFilterProjection(Projection projection) {
        return projection.accept((ProjectionVisitor<Boolean>) dateFilterProjectionCheckVisitor);
    }
}
