/*
 * Common contract for a summary's name, target property and result type, with visitor dispatch
 * chosen by the concrete summary class.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.summary;

import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.criterion.Immutable;
import com.solberix.constant.Type;

import java.io.Serializable;

public interface HyperSummary extends Serializable, Immutable {
    String getName();

    TargetProperty getProperty();

    Type getType();

    <T> T accept(HyperSummaryVisitor<T> visitor);
}
