/*
 * A mutable, chainable builder for BaseCriteria: each setter replaces a part and returns this,
 * each add appends to the current list, and build hands the fields to a BaseCriteriaImpl. Lists
 * given to the setters or to the copy constructor are copied, so later changes to the caller's
 * lists don't reach the builder. Projections are the exception: null means unset and stays null,
 * while every other list becomes empty when given null.
 */
package com.solberix.api.criterion;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.criterion.BaseCriteriaImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a {@link BaseCriteria}. Parts not set stay empty (lists) or null; the projections stay null
 * until set or added, which keeps the columns of the step before (an empty list selects none).
 */
public class BaseCriteriaBuilder {

    /**
     * Null until set or added; null and an empty list are different states here.
     */
    private List<Projection> projections;
    /**
     * Starts empty so that the add methods never need a null check.
     */
    private List<Condition> conditions = new ArrayList<Condition>();
    private List<Condition> havingConditions = new ArrayList<Condition>();
    private List<Order> orders = new ArrayList<Order>();
    private List<Group> groups = new ArrayList<Group>();
    private Limit limit;
    private Entity entity;
    private CustomGroupInfo customGroupInfo;
    private String tableName;

    public BaseCriteriaBuilder() {
    }

    /**
     * Starts from the parts of the given query (the lists are copied).
     */
    public BaseCriteriaBuilder(BaseCriteria criteria) {
        // Going through the setters copies each list and keeps a null projection list null.
        setProjections(criteria.getProjections());
        setConditions(criteria.getConditions());
        setHavingConditions(criteria.getHavingConditions());
        setOrders(criteria.getOrders());
        setGroups(criteria.getGroups());
        // The limit, entity and custom group info are shared with the source query, not copied.
        this.limit = criteria.getLimit();
        this.entity = criteria.getEntity();
        this.customGroupInfo = criteria.getCustomGroupInfo();
        // The table name comes from Entity, which BaseCriteria extends.
        this.tableName = criteria.getTableName();
    }

    private static <T> List<T> copy(List<? extends T> list) {
        // Null becomes a new empty list; anything else becomes a shallow copy, so the elements
        // themselves are shared.
        return list == null ? new ArrayList<T>() : new ArrayList<T>(list);
    }

    public BaseCriteriaBuilder setProjections(List<? extends Projection> projections) {
        // Null is kept rather than made empty, unlike the other setters; e.g. setProjections(null)
        // after copying a query turns its selection back to unset.
        this.projections = projections == null ? null : copy(projections);
        return this;
    }

    public BaseCriteriaBuilder addProjection(Projection projection) {
        // The list is created lazily, so the first add turns an unset selection into a one-element
        // one.
        if (this.projections == null) {
            this.projections = new ArrayList<Projection>();
        }
        this.projections.add(projection);
        return this;
    }

    public BaseCriteriaBuilder addProjections(List<? extends Projection> projections) {
        if (this.projections == null) {
            this.projections = new ArrayList<Projection>();
        }
        // A null argument makes addAll throw NullPointerException, after the empty list has
        // already been created.
        this.projections.addAll(projections);
        return this;
    }

    public BaseCriteriaBuilder setConditions(List<? extends Condition> conditions) {
        this.conditions = copy(conditions);
        return this;
    }

    public BaseCriteriaBuilder addCondition(Condition condition) {
        // A null condition is appended as it is; BaseCriteriaAllFieldHelper skips such entries.
        this.conditions.add(condition);
        return this;
    }

    public BaseCriteriaBuilder setHavingConditions(List<? extends Condition> havingConditions) {
        this.havingConditions = copy(havingConditions);
        return this;
    }

    public BaseCriteriaBuilder addHavingCondition(Condition condition) {
        this.havingConditions.add(condition);
        return this;
    }

    public BaseCriteriaBuilder setOrders(List<? extends Order> orders) {
        this.orders = copy(orders);
        return this;
    }

    public BaseCriteriaBuilder addOrder(Order order) {
        this.orders.add(order);
        return this;
    }

    public BaseCriteriaBuilder setGroups(List<? extends Group> groups) {
        this.groups = copy(groups);
        return this;
    }

    public BaseCriteriaBuilder addGroup(Group group) {
        this.groups.add(group);
        return this;
    }

    public BaseCriteriaBuilder setLimit(Limit limit) {
        this.limit = limit;
        return this;
    }

    public BaseCriteriaBuilder setEntity(Entity entity) {
        this.entity = entity;
        return this;
    }

    public BaseCriteriaBuilder setCustomGroupInfo(CustomGroupInfo customGroupInfo) {
        this.customGroupInfo = customGroupInfo;
        return this;
    }

    public BaseCriteriaBuilder setTableName(String tableName) {
        this.tableName = tableName;
        return this;
    }

    public List<Projection> getProjections() {
        // Returns the builder's own list, or null when unset; changes made through it reach the
        // next build.
        return projections;
    }

    public List<Condition> getConditions() {
        // The getters hand out the live lists, not copies.
        return conditions;
    }

    public List<Condition> getHavingConditions() {
        return havingConditions;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public Limit getLimit() {
        return limit;
    }

    public Entity getEntity() {
        return entity;
    }

    public CustomGroupInfo getCustomGroupInfo() {
        return customGroupInfo;
    }

    public String getTableName() {
        return tableName;
    }

    public BaseCriteria build() {
        // Passes its own list instances, not copies, so a reused builder and the queries it built
        // share those lists.
        return new BaseCriteriaImpl(projections, conditions, havingConditions, orders, groups, limit, entity,
                customGroupInfo, tableName);
    }
}
