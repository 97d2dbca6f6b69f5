/*
 * Adapts an FR script function to the Jep function base. Arguments popped by AbstractFunction go
 * straight to the wrapped function's run, and the name reported is the one supplied or, in the
 * other constructor, the function's own.
 */
package com.solberix.expression.impl.jep.function;

public class FRCustomFunctionAgent extends AbstractFunction {
    private String name;
    private com.fr.script.AbstractFunction function;

    public FRCustomFunctionAgent(String name, com.fr.script.AbstractFunction function) {
        this.name = name;
        this.function = function;
    }

    /**
     * Takes the reported name from the wrapped function itself.
     */
    public FRCustomFunctionAgent(com.fr.script.AbstractFunction function) {
        this.name = function.getName();
        this.function = function;
    }

    @Override
    protected Object run(Object[] param) {
        return function.run(param);
    }

    @Override
    public String getName() {
        return name;
    }
}
