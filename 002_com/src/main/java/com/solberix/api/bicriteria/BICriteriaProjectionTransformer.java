/*
 * Rewrites every projection inside a BICriteria with one ProjectionVisitor and returns a new
 * BICriteria. transform seeds a BICriteriaBuilder with the original criteria. It then replaces the
 * base criteria, the three dimension lists, the targets, the conditions and the orders with
 * rewritten copies. The base criteria goes through a BaseCriteriaProjectionTransformer, and each
 * list element goes through the matching BICriteriaTransformUtils overload. All of these share the
 * visitor given to the constructor.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.List;
import java.util.stream.Collectors;

public class BICriteriaProjectionTransformer {
    private ProjectionVisitor<Projection> projectionVisitor;

    public BICriteriaProjectionTransformer(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }


    public BICriteria transform(BICriteria biCriteria) {
        return new BICriteriaBuilder(biCriteria)
                .setBaseCriteria(transformBaseCriteria(biCriteria.getBaseCriteria()))
                .setBIDimensions(transformBIDimensions(biCriteria.getBIDimensions()))
                .setBIYDimensions(transformBIDimensions(biCriteria.getBIYDimensions()))
                .setBIXDimensions(transformBIDimensions(biCriteria.getBIXDimensions()))
                .setBITargets(transformBITargets(biCriteria.getBITargets()))
                .setBIConditions(transformBIConditions(biCriteria.getBIConditions()))
                .setBIOrders(transformBIOrders(biCriteria.getBIOrders()))
                .build();
    }

    /**
     * A null or empty list is returned as the same instance rather than as a new list. A non-empty
     * list always comes back as a fresh list of the same size and order, even when the visitor is
     * null and every element comes back unchanged. The other list helpers below follow the same
     * rule.
     */
    private List<BIOrder> transformBIOrders(List<BIOrder> biOrders) {
        if (CollectionUtils.isEmpty(biOrders)) {
            return biOrders;
        }
        return biOrders.stream()
                .map(biOrder -> BICriteriaTransformUtils.transform(biOrder, projectionVisitor))
                .collect(Collectors.toList());
    }

    private List<BICondition> transformBIConditions(List<BICondition> biConditions) {
        if (CollectionUtils.isEmpty(biConditions)) {
            return biConditions;
        }
        return biConditions.stream()
                .map(biCondition -> BICriteriaTransformUtils.transform(biCondition, projectionVisitor))
                .collect(Collectors.toList());

    }

    private List<BITarget> transformBITargets(List<BITarget> biTargets) {
        if (CollectionUtils.isEmpty(biTargets)) {
            return biTargets;
        }
        return biTargets.stream()
                .map(biTarget -> BICriteriaTransformUtils.transform(biTarget, projectionVisitor))
                .collect(Collectors.toList());
    }

    /**
     * This helper is shared by the plain, Y and X dimension lists, so all three are rewritten the
     * same way with the same visitor.
     */
    private List<BIDimension> transformBIDimensions(List<BIDimension> biDimensions) {
        if (CollectionUtils.isEmpty(biDimensions)) {
            return biDimensions;
        }
        return biDimensions.stream()
                .map(biDimension -> BICriteriaTransformUtils.transform(biDimension, projectionVisitor))
                .collect(Collectors.toList());
    }

    /**
     * A new BaseCriteriaProjectionTransformer is built on each call and holds only the visitor.
     * The base criteria's projections, conditions, groups and orders are therefore rewritten by
     * the same visitor as the BI parts.
     */
    private BaseCriteria transformBaseCriteria(BaseCriteria baseCriteria) {
        return new BaseCriteriaProjectionTransformer(projectionVisitor).transform(baseCriteria);
    }
}
