/*
 * Contract for a sort rule: getType gives its kind, and accept routes to the matching
 * HyperOrderVisitor overload.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.order;

import com.solberix.api.criterion.Immutable;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.HyperOrderVisitor;

import java.io.Serializable;

public interface HyperOrder extends Serializable,Immutable {
    HyperOrderType getType();

    <T> T accept(HyperOrderVisitor<T> visitor);
}
