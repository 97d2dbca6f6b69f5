/*
 * Checkable field exposing its name and visitor-based double dispatch.
 */
package com.solberix.expression.api.field;

import com.solberix.expression.impl.field.CheckFieldVisitor;

public interface CheckField {
    String getName();

    <E> E accept(CheckFieldVisitor<E> visitor);
}
