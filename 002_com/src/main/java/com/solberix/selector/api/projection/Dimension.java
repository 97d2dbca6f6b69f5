/*
 * Describes a typed, aliased projection column that dispatches to either visitor kind; setAlias
 * does nothing unless an implementation overrides it.
 */
package com.solberix.selector.api.projection;

import com.solberix.constant.Type;

import java.io.Serializable;

public interface Dimension extends Serializable {

    Type getType();

    String getAlias();

    <T> T accept(DimensionVisitor<T> visitor);

    <T> T accept(ExtendDimensionVisitor<T> visitor);

    default void setAlias(String fieldAlias) {

    }
}
