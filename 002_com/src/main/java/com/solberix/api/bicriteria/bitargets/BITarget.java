/*
 * Every target has a name and a property, and dispatches through BITargetVisitor by accept.
 */
package com.solberix.api.bicriteria.bitargets;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;

/**
 * A target (measure) of a widget.
 */
public interface BITarget {

    String getName();

    TargetProperty getProperty();

    <T> T accept(BITargetVisitor<T> visitor);
}
