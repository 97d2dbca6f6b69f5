/*
 * BIFieldGist.accept calls this single method, passing itself.
 */
package com.solberix.api.bicriteria.bigist;

public interface BIGistVisitor<T> {
    T visit(BIFieldGist gist);
}
