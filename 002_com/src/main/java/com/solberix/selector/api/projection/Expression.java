/*
 * Exposes an expression's formula as a string; ParaExpression adds named parameters.
 */
package com.solberix.selector.api.projection;

public interface Expression {

    String getFormula();

}
