package com.solberix.api.criterion.condition;

import com.solberix.api.criterion.Immutable;

import java.io.Serializable;

/**
 * A filter on rows; behaviour is added by visitors.
 */
public interface Condition extends Serializable, Immutable {
    <T> T accept(ConditionVisitor<T> visitor);
}
