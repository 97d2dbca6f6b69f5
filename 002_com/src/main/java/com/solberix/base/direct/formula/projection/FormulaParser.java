/*
 * Produces a parsed result from state the implementation already holds.
 */
package com.solberix.base.direct.formula.projection;

public interface FormulaParser<E> {
    E parse();
}
