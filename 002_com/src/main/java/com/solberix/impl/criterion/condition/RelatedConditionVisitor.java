/*
 * Walks a condition tree and maps each projection through the given projection visitor.
 */
package com.solberix.impl.criterion.condition;

import com.solberix.api.criterion.condition.Condition;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;
import com.solberix.impl.criteriahandler.ConditionProjectionReplaceVisitor;

/**
 * Rewrites the projections of a condition tree with a projection visitor (used to move
 * conditions of a relation entity onto its primary entity).
 */
public class RelatedConditionVisitor extends ConditionProjectionReplaceVisitor {

    public RelatedConditionVisitor(final ProjectionVisitor<Projection> projectionVisitor) {
        // A null projection stays null instead of being visited, so conditions without a
        // projection pass through.
        super(projection -> projection == null ? null : projection.accept(projectionVisitor));
    }
}
