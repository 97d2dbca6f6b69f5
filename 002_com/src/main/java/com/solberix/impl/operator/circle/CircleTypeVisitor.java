/*
 * Lets a caller of ETLCircleOperator.acceptCircleType get a result of type T for each hierarchy
 * kind without instanceof tests of its own.
 */
package com.solberix.impl.operator.circle;

public interface CircleTypeVisitor<T> {
    /**
     * The hierarchy is coded in one id field, each level adding a fixed number of characters.
     */
    T visitGistOne();

    /**
     * The hierarchy is given by an id field and a parent id field.
     */
    T visitGistTwo();
}
