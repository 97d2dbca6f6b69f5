/*
 * Double-dispatch target for AuthFilterBeanAdapter.accept, with one overload for combined adapters
 * and one for single ones.
 */
package com.solberix.common.api.authority.filter.adapter;

/**
 * Visits the two kinds of adapted row filter.
 *
 * @param <T> result type
 */
public interface AuthFilterBeanAdapterVisitor<T> {

    T visit(CombineAuthFilterBeanAdapter authFilterBeanAdapter);

    T visit(SingleAuthFilterBeanAdapter authFilterBeanAdapter);
}
