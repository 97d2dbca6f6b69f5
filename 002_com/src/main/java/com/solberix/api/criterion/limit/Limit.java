/*
 * Immutable, serializable row count and skip count bounding a result; limit 10 with offset 20
 * gives rows 21 to 30.
 */
package com.solberix.api.criterion.limit;

import com.solberix.api.criterion.Immutable;

import java.io.Serializable;

/**
 * Row window of a result: at most {@link #getLimit()} rows after skipping {@link #getOffset()}.
 */
public interface Limit extends Serializable, Immutable {
    int getLimit();

    int getOffset();
}
