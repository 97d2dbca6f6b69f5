/*
 * Double-dispatch target over both CheckField kinds, producing a result of type E.
 */
package com.solberix.expression.impl.field;

public interface CheckFieldVisitor<E> {
    E visit(SimpleCheckField simpleCheckField);

    E visit(FormulaCheckField formulaCheckField);
}
