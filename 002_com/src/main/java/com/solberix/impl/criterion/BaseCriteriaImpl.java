/*
 * Holds every part of a query in final fields and returns each one unchanged through its getter.
 * The lists are stored as given, so a caller that keeps a list it passed in still shares it with
 * this object. A query can also stand in as an entity: it reports its table name as alias, its
 * entity's driver type, and a field list derived from its projections. equals and hashCode cover
 * all nine parts, the table name included.
 */
package com.solberix.impl.criterion;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.CustomGroupInfo;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.base.driver.DriverType;
import com.solberix.impl.criterion.field.SimpleField;
import com.fr.stable.AssistUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A query as built by {@link com.solberix.api.criterion.BaseCriteriaBuilder}. Its fields, as a
 * table, are its projections under their names.
 */
public class BaseCriteriaImpl implements BaseCriteria {

    /**
     * Any of these may be null. DeleteCriteria, for example, passes null for everything except
     * conditions and entity.
     */
    private final List<Projection> projections;
    private final List<Condition> conditions;
    private final List<Condition> havingConditions;
    private final List<Order> orders;
    private final List<Group> groups;
    private final Limit limit;
    private final Entity entity;
    private final CustomGroupInfo customGroupInfo;
    private final String tableName;

    public BaseCriteriaImpl(List<Projection> projections, List<Condition> conditions, List<Condition> havingConditions,
                            List<Order> orders, List<Group> groups, Limit limit, Entity entity, CustomGroupInfo customGroupInfo) {
        // Without a table name the query has none, so getTableName and getAlias both return null.
        this(projections, conditions, havingConditions, orders, groups, limit, entity, customGroupInfo, null);
    }

    public BaseCriteriaImpl(List<Projection> projections, List<Condition> conditions, List<Condition> havingConditions,
                            List<Order> orders, List<Group> groups, Limit limit, Entity entity, CustomGroupInfo customGroupInfo,
                            String tableName) {
        // No list is copied or checked here, and null stays null.
        this.projections = projections;
        this.conditions = conditions;
        this.havingConditions = havingConditions;
        this.orders = orders;
        this.groups = groups;
        this.limit = limit;
        this.entity = entity;
        this.customGroupInfo = customGroupInfo;
        this.tableName = tableName;
    }

    @Override
    public List<Projection> getProjections() {
        return projections;
    }

    @Override
    public List<Condition> getConditions() {
        return conditions;
    }

    @Override
    public List<Condition> getHavingConditions() {
        return havingConditions;
    }

    @Override
    public List<Order> getOrders() {
        return orders;
    }

    @Override
    public List<Group> getGroups() {
        return groups;
    }

    @Override
    public Limit getLimit() {
        return limit;
    }

    @Override
    public Entity getEntity() {
        return entity;
    }

    @Override
    public CustomGroupInfo getCustomGroupInfo() {
        return customGroupInfo;
    }

    @Override
    public String getTableName() {
        return tableName;
    }

    /**
     * As the entity of another query, a query is known by its table name.
     */
    @Override
    public String getAlias() {
        return tableName;
    }

    /**
     * The driver type of the entity it reads.
     */
    @Override
    public DriverType getEntityType() {
        // A query without an entity has no driver type and returns null rather than throwing.
        return entity == null ? null : entity.getEntityType();
    }

    /**
     * One field per projection, named by the projection's name; without projections the query
     * returns the fields of its entity.
     */
    @Override
    public List<Field> getFields() {
        // A null or empty projection list counts as selecting everything. The entity's own fields
        // are returned, or a new empty list when there is no entity either.
        if (projections == null || projections.isEmpty()) {
            return entity == null ? new ArrayList<Field>() : entity.getFields();
        }
        List<Field> fields = new ArrayList<Field>(projections.size());
        for (Projection projection : projections) {
            // Each field takes only the name and type of its projection, in projection order. For
            // example, projections named a and b give fields a and b with the same types.
            fields.add(new SimpleField(projection.getName(), projection.getType()));
        }
        return fields;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test lets subclasses match too, so a DeleteCriteria equals a
        // BaseCriteriaImpl that holds the same nine parts.
        return o instanceof BaseCriteriaImpl
                && AssistUtils.equals(projections, ((BaseCriteriaImpl) o).projections)
                && AssistUtils.equals(conditions, ((BaseCriteriaImpl) o).conditions)
                && AssistUtils.equals(havingConditions, ((BaseCriteriaImpl) o).havingConditions)
                && AssistUtils.equals(orders, ((BaseCriteriaImpl) o).orders)
                && AssistUtils.equals(groups, ((BaseCriteriaImpl) o).groups)
                && AssistUtils.equals(limit, ((BaseCriteriaImpl) o).limit)
                && AssistUtils.equals(entity, ((BaseCriteriaImpl) o).entity)
                && AssistUtils.equals(customGroupInfo, ((BaseCriteriaImpl) o).customGroupInfo)
                && AssistUtils.equals(tableName, ((BaseCriteriaImpl) o).tableName);
    }

    @Override
    public int hashCode() {
        return AssistUtils.hashCode(projections, conditions, havingConditions, orders, groups, limit, entity,
                customGroupInfo, tableName);
    }

    @Override
    public String toString() {
        // Builds JSON-like text from each part's own toString. Only the table name is wrapped in
        // quotes, so a null name prints as the quoted text null.
        return "{\"projections\":" + projections + ",\"conditions\":" + conditions
                + ",\"havingConditions\":" + havingConditions + ",\"orders\":" + orders
                + ",\"groups\":" + groups + ",\"limit\":" + limit + ",\"entity\":" + entity
                + ",\"customGroupInfo\":" + customGroupInfo + ",\"tableName\":\"" + tableName + "\"}";
    }
}
