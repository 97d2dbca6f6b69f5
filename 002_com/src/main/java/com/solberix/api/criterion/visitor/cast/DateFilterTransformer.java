/*
 * Generic over source and target; getValueType reports at runtime which Type the erased S stands
 * for.
 */
package com.solberix.api.criterion.visitor.cast;

import com.solberix.constant.Type;

/**
 * Turns a filter value of a date part (a year, a season...) into a date.
 */
public interface DateFilterTransformer<S, T> {

    T transform(S value);

    /**
     * The type of the values it takes.
     */
    Type getValueType();
}
