/*
 * Wraps one Limit under the kind LIMIT. The value is kept and returned unchanged, and a null Limit
 * is accepted.
 */
package com.solberix.impl.operator;

import com.solberix.api.criterion.limit.Limit;
import com.solberix.api.operator.type.DefaultETLType;

/**
 * Keeps the first rows only.
 */
public class ETLLimitOperator extends AbstractETLOperator {

    private final Limit limit;

    public ETLLimitOperator(String name, Limit limit) {
        super(name, DefaultETLType.LIMIT);
        this.limit = limit;
    }

    public Limit getLimit() {
        return limit;
    }
}
