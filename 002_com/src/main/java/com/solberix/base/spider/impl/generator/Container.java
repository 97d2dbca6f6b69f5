/*
 * A mutable group of elements with add and remove calls that return the container for chaining,
 * plus clear.
 */
package com.solberix.base.spider.impl.generator;

public interface Container<E> {

    Container<E> add(E e);

    Container<E> remove(E e);

    void clear();

}
