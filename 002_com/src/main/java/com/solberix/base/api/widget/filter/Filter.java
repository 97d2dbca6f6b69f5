/*
 * Declares the root filter contract: it is serializable, visitable by a FilterVisitor, compared by
 * value, and cloneable.
 */
package com.solberix.base.api.widget.filter;

import com.solberix.base.api.widget.WidgetObject;

import java.io.Serializable;

public interface Filter extends Serializable, WidgetObject {
    <T> T accept(FilterVisitor<T> visitor);
    boolean equals(Object object);
    int hashCode();
    Filter clone();
}
