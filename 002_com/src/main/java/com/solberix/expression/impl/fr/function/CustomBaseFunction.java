/*
 * Lends the calculator of this per-processor wrapper to a single shared function for one call: run
 * swaps it in, runs the shared function and restores the previous calculator, while the name and
 * the type are forwarded unchanged.
 */
package com.solberix.expression.impl.fr.function;

import com.fr.script.AbstractFunction;
import com.fr.stable.script.CalculatorProvider;

/**
 * Hands a custom function of CustomFunctionManager to the FR formula processor under the
 * function's own name; each processor gets its own wrapper, whose calculator is lent to the
 * shared function only while a call runs.
 */
public class CustomBaseFunction extends AbstractFunction {
    private final AbstractFunction function;

    public CustomBaseFunction(AbstractFunction function) {
        this.function = function;
    }

    @Override
    public Object run(Object[] args) {
        // Locking the shared function stops two wrappers from swapping their calculators into it
        // at the same time.
        synchronized (function) {
            CalculatorProvider previous = function.getCalculator();
            function.setCalculator(getCalculator());
            try {
                return function.run(args);
            } finally {
                function.setCalculator(previous);
            }
        }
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
