/*
 * Rewrites the projections, groups and orders of a criteria over a relation entity so that they
 * refer to its primary table. Each list is walked in order. An item that
 * relationEntry.isPrimaryProjection accepts is kept, while a field from a related table is
 * replaced by the primary-side fields of its relation, found through
 * getRelatedProjectionInPrimaryTable. Every resulting projection goes through an optional
 * projection visitor before it is wrapped back into a group, an order or the projection list.
 * getPrimaryWithoutConditions chains these steps into a new criteria on the primary entity,
 * carrying the limit over and setting no conditions.
 */
package com.solberix.direct.impl.executor.relation;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.BaseProjections;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.entity.Entity;
import com.solberix.api.criterion.entity.RelationEntity;
import com.solberix.api.criterion.field.Field;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.base.relation.EntryRelation;
import com.solberix.impl.criterion.condition.RelatedProjectionVisitor;
import com.solberix.impl.criterion.projection.ProjectionFieldVisitor;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RelationBaseCriteriaUtils {


    /**
     * Null groups give null. A group whose projection maps to N primary-side fields becomes N
     * groups. A group with no mapping keeps its own projection, which still passes through the
     * visitor.
     */
    public static List<Group> updateGroup(List<Group> groups, RelationEntity relationEntry, ProjectionVisitor<Projection> visitor) {
        List<Group> newGroups = null;
        if (groups != null) {
            newGroups = new ArrayList<Group>();
            for (int i = 0; i < groups.size(); i++) {
                Group group = groups.get(i);
                Projection projection = group.getProjection();
                List<Projection> relatedProjections = getRelatedProjectionInPrimaryTable(projection, relationEntry);
                if (relatedProjections != null && relatedProjections.size() > 0) {
                    for (Projection gotProjection : relatedProjections) {
                        Group group1 = BaseRestrictions.groupBy(getProjectionByVisitor(gotProjection, visitor));
                        newGroups.add(group1);
                    }
                } else {
                    newGroups.add(BaseRestrictions.groupBy(getProjectionByVisitor(group.getProjection(), visitor)));
                }
            }
        }

        return newGroups;
    }

    /**
     * Unlike updateGroup and updateOrders, this drops a non-primary projection that has no mapped
     * primary fields, so the result can be shorter than the input. The projections list is read
     * without a null check.
     */
    public static List<Projection> updateProjection(List<Projection> projections, RelationEntity relationEntry, ProjectionVisitor<Projection> visitor) {
        List<Projection> newProjections = new ArrayList<Projection>();
        for (int i = 0; i < projections.size(); i++) {
            Projection projection = projections.get(i);
            if (!relationEntry.isPrimaryProjection(projection)) {
                List<Projection> relatedProjections = getRelatedProjectionInPrimaryTable(projection, relationEntry);
                if (relatedProjections != null && relatedProjections.size() > 0) {
                    for (Projection gotProjection : relatedProjections) {
                        newProjections.add(getProjectionByVisitor(gotProjection, visitor));
                    }
                }
            } else {
                newProjections.add(getProjectionByVisitor(projection, visitor));
            }
        }
        return newProjections;
    }

    private static boolean needMergeCondition() {
        return true;
    }

    /**
     * Null orders give null. Each order's type is copied onto every projection it expands to, so
     * an order on a related field whose relation has two primary-side fields yields two orders of
     * that type.
     */
    public static List<Order> updateOrders(List<Order> orders, RelationEntity relationEntry, ProjectionVisitor<Projection> visitor) {
        if (orders == null) {
            return null;
        }
        List<Order> newOrders = new ArrayList<Order>();
        for (int i = 0; i < orders.size(); i++) {
            Order order = orders.get(i);
            Projection field = order.getProjection();
            List<Projection> relatedProjections = getRelatedProjectionInPrimaryTable(field, relationEntry);
            if (relatedProjections != null && relatedProjections.size() > 0) {
                for (Projection gotProjection : relatedProjections) {
                    newOrders.add(BaseRestrictions.orderBy(getProjectionByVisitor(gotProjection, visitor), order.getType()));
                }
            } else {
                // A projection with no mapping, such as one that is not a single field, keeps its
                // place in the order list.
                Projection accept = getProjectionByVisitor(order.getProjection(), visitor);
                newOrders.add(BaseRestrictions.orderBy(accept, order.getType()));
            }
        }
        return newOrders;
    }

    /**
     * With a null visitor the projection comes back unchanged; otherwise the visitor's result
     * replaces it.
     */
    private static Projection getProjectionByVisitor(Projection projection, ProjectionVisitor<Projection> visitor) {
        if (visitor == null) {
            return projection;
        } else {
            return projection.accept(visitor);
        }
    }


    /**
     * Returns a one-element list for a primary projection, the relation's primary-side fields for
     * a related field, or null when the projection yields no field or its entity has no relation.
     */
    private static List<Projection> getRelatedProjectionInPrimaryTable(Projection projection, RelationEntity relationEntry) {
        if (relationEntry.isPrimaryProjection(projection)) {
            return Arrays.asList(projection);
        }
        // ProjectionFieldVisitor may return null, which ends the lookup, and the caller then keeps
        // or drops the projection.
        FieldProjection accepted = projection.accept(new ProjectionFieldVisitor());
        if (accepted == null) {
            return null;
        }
        // The field name selects the joined entity, and that entity selects the relation that
        // links it to the primary table.
        Entity entity = relationEntry.getBaseEntryByProjection(accepted.getFieldName());
        EntryRelation relation = relationEntry.getRelationByEntry(entity);
        if (relation != null) {
            List<Field> primaryFields = relation.getPrimaryRelationModel().getFields();
            List<Projection> primaryProjections = new ArrayList<Projection>();
            Entity primaryEntity = relation.getPrimaryRelationModel().getEntity();
            for (Field field : primaryFields) {
                // Each primary-side field is looked up under alias.name (alias o and field id give
                // o.id) and rebuilt as a plain field projection with that field's name and type.
                Field relationField = relationEntry.getField(primaryEntity.getAlias() + "." + field.getName());
                primaryProjections.add(BaseProjections.field(relationField.getName(), relationField.getType()));
            }
            return primaryProjections;
        }
        return null;
    }

    /**
     * Casts the entity to RelationEntity without a check, so any other entity type throws
     * ClassCastException. RelatedProjectionVisitor rewrites every kept projection, group and
     * order.
     */
    public static BaseCriteria getPrimaryWithoutConditions(BaseCriteria baseCriteria) {
        RelationEntity relationEntity = (RelationEntity) baseCriteria.getEntity();
        ProjectionVisitor<Projection> visitor = new RelatedProjectionVisitor(relationEntity);
        Entity newEntity = relationEntity.getPrimaryEntity();
        List<Projection> newProjections = RelationBaseCriteriaUtils.updateProjection(baseCriteria.getProjections(), relationEntity, visitor);
        List<Group> groups = RelationBaseCriteriaUtils.updateGroup(baseCriteria.getGroups(), relationEntity, visitor);
        List<Order> orders = RelationBaseCriteriaUtils.updateOrders(baseCriteria.getOrders(), relationEntity, visitor);
        Limit limit = baseCriteria.getLimit();
        return new BaseCriteriaBuilder().setEntity(newEntity)
            .setProjections(newProjections)
            .setGroups(groups)
            .setOrders(orders)
            .setLimit(limit).build();
    }
}
