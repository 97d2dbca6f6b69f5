/*
 * Declares one callback per kind of index container, each returning the visitor's result type.
 * Each container's accept calls only its own method, so a new kind needs a method here and in
 * every visitor.
 */
package com.solberix.spider.filter.hungry;

/**
 * Visits the kinds of group index sets a condition on a grouped column comes down to.
 */
public interface IndexContainerVisitor<T> {

    T visitEquals(EqualsContainer container);

    T visitNotEquals(NotEqualsContainer container);

    T visitIn(InContainer container);

    T visitNotIn(NotInContainer container);

    T visitBetween(BetweenContainer container);

    T visitNotBetween(NotBetweenContainer container);

    T visitTrue(TrueContainer container);

    T visitFalse(FalseContainer container);
}
