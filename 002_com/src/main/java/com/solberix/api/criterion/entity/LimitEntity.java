/*
 * Source entity carrying the Limit that bounds which of the other entity's rows it yields.
 */
package com.solberix.api.criterion.entity;

import com.solberix.api.criterion.limit.Limit;

/**
 * A source entity that reads only a window of the rows of another one.
 */
public interface LimitEntity extends SourceEntity {
    Limit getLimit();
}
