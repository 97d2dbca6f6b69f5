/*
 * Visitor producing T, with one visit overload for each item class.
 */
package com.solberix.honeypot.api.service.structure;

public interface HoneypotItemVisitor<T> {
    T visit(HoneypotItem item);

    T visit(ExecuteMessageItem item);
}
