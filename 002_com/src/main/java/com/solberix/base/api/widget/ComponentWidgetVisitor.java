/*
 * Visitor with one visit overload per component widget kind: group, cross and detail.
 */
package com.solberix.base.api.widget;

public interface ComponentWidgetVisitor<T> {
    T visit(GroupWidget group);
	T visit(CrossWidget cross);
	T visit(DetailWidget detail);
}
