/*
 * Single-method parser contract returning a parsed result of type E.
 */
package com.solberix.base.spider.formula.projection;

public interface FormulaParser<E> {
    E parse();
}
