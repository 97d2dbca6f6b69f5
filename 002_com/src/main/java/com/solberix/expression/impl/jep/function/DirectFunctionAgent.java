/*
 * Forwards every JEP call to a wrapped direct-engine function. The parameter count is copied at
 * construction, and the argument count of the current call is passed in before each run.
 */
package com.solberix.expression.impl.jep.function;

import java.util.Stack;

import org.nfunk.jep.ParseException;

/**
 * Runs a function of the direct engine's formula library as a function of this formula stack,
 * so the built-in functions both stacks know are written once. Each copy made by clone gets its
 * own copy of the function.
 */
public class DirectFunctionAgent extends AbstractFunction {
    private com.solberix.direct.jep.function.AbstractFunction function;

    protected DirectFunctionAgent(com.solberix.direct.jep.function.AbstractFunction function) {
        this.function = function;
        this.numberOfParameters = function.getNumberOfParameters();
    }

    @Override
    public void run(Stack stack) throws ParseException {
        // The argument count is passed first so the wrapped function sees how many values this
        // call placed on the stack.
        function.setCurNumberOfParameters(curNumberOfParameters);
        function.run(stack);
    }

    @Override
    public boolean checkNumberOfParameters(int n) {
        return function.checkNumberOfParameters(n);
    }

    @Override
    public String getName() {
        return function.getName();
    }

    @Override
    public DirectFunctionAgent clone() {
        DirectFunctionAgent copy = (DirectFunctionAgent) super.clone();
        // Without a fresh inner copy, clones would share one function and overwrite each other's
        // current parameter count.
        copy.function = function.clone();
        return copy;
    }
}
