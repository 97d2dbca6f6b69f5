/*
 * Serializable, immutable condition that callers process by passing a ConditionVisitor to accept.
 */
package com.solberix.selector.api.condition;

import com.solberix.api.criterion.Immutable;

import java.io.Serializable;

public interface Condition extends Serializable, Immutable {
    <T> T accept(ConditionVisitor<T> visitor);
}
