package com.solberix.api.bicriteria.bigist;

/**
 * What a dimension's groups are ordered by.
 */
public interface BIGist {

    /**
     * The projection whose values order the groups.
     */
    com.solberix.api.criterion.projection.Projection getProjection();

    <T> T accept(BIGistVisitor<T> visitor);
}
