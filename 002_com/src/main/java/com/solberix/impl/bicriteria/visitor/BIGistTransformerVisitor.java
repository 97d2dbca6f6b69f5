/*
 * Copies a field gist by passing its one projection through the projection visitor given at
 * construction. The visitor is kept for the object's life, so one instance can rewrite many gists
 * the same way.
 */
package com.solberix.impl.bicriteria.visitor;

import com.solberix.api.bicriteria.BICriteriaTransformUtils;
import com.solberix.api.bicriteria.bigist.BIFieldGist;
import com.solberix.api.bicriteria.bigist.BIGist;
import com.solberix.api.bicriteria.bigist.BIGistVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.ProjectionVisitor;

/**
 * Rebuilds a gist with its projection rewritten by a projection visitor.
 */
public class BIGistTransformerVisitor implements BIGistVisitor<BIGist> {

    private final ProjectionVisitor<Projection> projectionVisitor;

    public BIGistTransformerVisitor(ProjectionVisitor<Projection> projectionVisitor) {
        this.projectionVisitor = projectionVisitor;
    }

    @Override
    public BIGist visit(BIFieldGist gist) {
        // A new BIFieldGist is returned instead of the visited gist being changed.
        return new BIFieldGist(BICriteriaTransformUtils.transform(gist.getProjection(), projectionVisitor));
    }
}
