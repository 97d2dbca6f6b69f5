/*
 * Declares one callback per number-format unit, each returning a T.
 */
package com.solberix.dashboard.impl.widget.visitor;

public interface NumberFormatVisitor<T> {
    T visitThousand();

    T visitTenThousand();

    T visitMillion();

    T visitBillion();

    T visitPercent();
}
