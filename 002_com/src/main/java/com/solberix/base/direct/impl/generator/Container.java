/*
 * Fluent add, remove and clear for a collection of elements.
 */
package com.solberix.base.direct.impl.generator;

public interface Container<E> {

    public Container<E> add(E generator);

    public Container<E> remove(E generator);

    public void clear();
}
