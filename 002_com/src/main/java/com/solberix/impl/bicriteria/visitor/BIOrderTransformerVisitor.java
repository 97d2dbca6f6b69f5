/*
 * Turns each kind of BI order into a new order of the same kind. Its header, and its gist where it
 * has one, are run through BICriteriaTransformUtils with the shared projection visitor. Each visit
 * method only reads the visited order and builds a new one, so the caller gets back a replacement
 * and the original order is not changed.
 */
package com.solberix.impl.bicriteria.visitor;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;

/**
 * Rebuilds a BI order with every projection of its dimension, target or gist rewritten by a
 * projection visitor.
 */
public class BIOrderTransformerVisitor implements BIOrderVisitor<BIOrder> {

    private final ProjectionVisitor<Projection> projectionVisitor;

    public BIOrderTransformerVisitor(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    @Override
    public BIOrder visit(BIDimensionGistOrder order) {
        // Header and gist are transformed separately with the same visitor, and the sort type is
        // passed on unchanged.
        return new BIDimensionGistOrder(BICriteriaTransformUtils.transform(order.getHeader(), projectionVisitor),
                BICriteriaTransformUtils.transform(order.getGist(), projectionVisitor), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionOrder order) {
        // Only the header carries projections here, so the type is the only other value carried
        // over.
        return new BIDimensionOrder(BICriteriaTransformUtils.transform(order.getHeader(), projectionVisitor), order.getType());
    }

    @Override
    public BIOrder visit(BITargetOrder order) {
        return new BITargetOrder(BICriteriaTransformUtils.transform(order.getHeader(), projectionVisitor), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionTargetOrder order) {
        // Same shape as the gist order: both header and gist go through the visitor, and the type
        // is kept.
        return new BIDimensionTargetOrder(BICriteriaTransformUtils.transform(order.getHeader(), projectionVisitor),
                BICriteriaTransformUtils.transform(order.getGist(), projectionVisitor), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionCustomOrder order) {
        // A custom order has no sort type to copy. Its custom values are passed on as
        // getCustomValues returns them, without transformation.
        return new BIDimensionCustomOrder(BICriteriaTransformUtils.transform(order.getHeader(), projectionVisitor),
                order.getCustomValues());
    }
}
