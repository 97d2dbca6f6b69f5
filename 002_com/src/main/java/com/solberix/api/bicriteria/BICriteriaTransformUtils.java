/*
 * Applies a ProjectionVisitor to one criteria element at a time, with one overload for each
 * element kind: projection, condition, order, group, BI dimension, BI target, BI condition, gist
 * and BI order. Each overload returns its input untouched when either the visitor or the element
 * is null. Otherwise an overload does one of three things: it lets the element accept the
 * projection visitor directly, it rebuilds the element around its visited projection, or it wraps
 * the visitor in the kind's transformer visitor and lets the element accept that. The projection
 * transformers call these overloads once per list element.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.bigist.BIGist;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.BITargetVisitor;
import com.solberix.api.criterion.BaseRestrictions;
import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.condition.ConditionVisitor;
import com.solberix.api.criterion.group.Group;
import com.solberix.api.criterion.order.Order;
import com.solberix.api.criterion.order.OrderVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.bicriteria.bidimension.BIFieldDimension;
import com.solberix.impl.bicriteria.visitor.BIConditionTransformerVisitor;
import com.solberix.impl.bicriteria.visitor.BIGistTransformerVisitor;
import com.solberix.impl.bicriteria.visitor.BIOrderTransformerVisitor;
import com.solberix.impl.bicriteria.visitor.BITargetTransformerVisitor;
import com.solberix.impl.bicriteria.visitor.ConditionTransformerVisitor;
import com.solberix.impl.bicriteria.visitor.OrderTransformerVisitor;

public class BICriteriaTransformUtils {
    public static Projection transform(Projection projection, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != projection) {
            // A projection is the only element that the projection visitor is applied to directly,
            // and the visitor's result replaces it.
            return projection.accept(projectionVisitor);
        }
        return projection;
    }

    public static Condition transform(Condition condition, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != condition) {
            // A new ConditionTransformerVisitor is created on each call, wrapping the projection
            // visitor. Orders, BI targets, BI conditions, gists and BI orders follow the same
            // pattern with their own transformer visitors.
            ConditionVisitor<Condition> visitor = new ConditionTransformerVisitor(projectionVisitor);
            return condition.accept(visitor);
        }
        return condition;
    }

    public static Order transform(Order order, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != order) {
            OrderVisitor<Order> visitor = new OrderTransformerVisitor(projectionVisitor);
            return order.accept(visitor);
        }
        return order;
    }

    public static Group transform(Group group, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != group) {
            // Only the group's projection is carried over: a fresh group is built by
            // BaseRestrictions.groupBy from the visited projection. A non-null group with a null
            // projection therefore fails here with a NullPointerException.
            return BaseRestrictions.groupBy(group.getProjection().accept(projectionVisitor));
        }
        return group;
    }

    public static BIDimension transform(BIDimension biDimension, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != biDimension) {
            // Whatever concrete BIDimension comes in, the result is a BIFieldDimension that holds
            // the visited projection, so only the projection survives the rewrite.
            return new BIFieldDimension(biDimension.getProjection().accept(projectionVisitor));
        }
        return biDimension;
    }

    public static BITarget transform(BITarget biTarget, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != biTarget) {
            BITargetVisitor<BITarget> visitor = new BITargetTransformerVisitor(projectionVisitor);
            return biTarget.accept(visitor);
        }
        return biTarget;
    }

    public static BICondition transform(BICondition biCondition, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != biCondition) {
            BIConditionTransformerVisitor visitor = new BIConditionTransformerVisitor(projectionVisitor);
            return biCondition.accept(visitor);
        }
        return biCondition;
    }

    public static BIGist transform(BIGist biGist, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != biGist) {
            BIGistTransformerVisitor visitor = new BIGistTransformerVisitor(projectionVisitor);
            return biGist.accept(visitor);
        }
        return biGist;
    }

    public static BIOrder transform(BIOrder biOrder, ProjectionVisitor<Projection> projectionVisitor) {
        if (null != projectionVisitor && null != biOrder) {
            BIOrderTransformerVisitor visitor = new BIOrderTransformerVisitor(projectionVisitor);
            return biOrder.accept(visitor);
        }
        return biOrder;
    }

}
