/*
 * Base for direct-formula type strategies: it passes the matched function names to
 * FunctionNameTypeStrategy and adds a date-or-text test.
 */
package com.solberix.direct.formula.check.verifier.type.strategy;

import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.strategy.FunctionNameTypeStrategy;

public abstract class DirectFunctionNameTypeStrategy extends FunctionNameTypeStrategy {

    public DirectFunctionNameTypeStrategy(String... functionNames) {
        super(functionNames);
    }

    /**
     * True when either isString or isDate accepts the type.
     */
    protected boolean isDateOrStr(CheckType type) {
        return isString(type) || isDate(type);
    }
}
