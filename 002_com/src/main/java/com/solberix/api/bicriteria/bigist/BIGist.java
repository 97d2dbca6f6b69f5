package com.solberix.api.bicriteria.bigist;

/**
 * What a dimension's groups are ordered by.
 */
public interface BIGist {
    <T> T accept(BIGistVisitor<T> visitor);
}
