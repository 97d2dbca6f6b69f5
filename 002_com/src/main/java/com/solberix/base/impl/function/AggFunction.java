/*
 * Common contract for aggregate function enums: each one exposes the formula function object it
 * wraps.
 */
package com.solberix.base.impl.function;

import com.fr.script.AbstractFunction;

public interface AggFunction {
    AbstractFunction getExpression();
}
