/*
 * Adapts a com.fr.script.AbstractFunction to the JEP stack evaluator by handing it the popped
 * argument array and reporting either a given name or the wrapped function's own name.
 */
package com.solberix.direct.jep.function;

public class FRCustomFunctionAgent extends AbstractFunction {
    private String name;
    private com.fr.script.AbstractFunction function; // 函数从这里取

    public FRCustomFunctionAgent(String name, com.fr.script.AbstractFunction function) {
        this.name = name;
        this.function = function;
    }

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
