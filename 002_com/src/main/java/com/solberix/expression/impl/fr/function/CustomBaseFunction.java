package com.solberix.expression.impl.fr.function;

import com.fr.script.AbstractFunction;

/**
 * Hands a custom function of CustomFunctionManager to the FR formula processor under the
 * function's own name; each processor gets its own wrapper, so its calculator is set on the
 * wrapper and not on the shared function.
 */
public class CustomBaseFunction extends AbstractFunction {
    private final AbstractFunction function;

    public CustomBaseFunction(AbstractFunction function) {
        this.function = function;
    }

    @Override
    public Object run(Object[] args) {
        return function.run(args);
    }

    @Override
    public String getName() {
        return function.getName();
    }

    @Override
    public Type getType() {
        return function.getType();
    }
}
