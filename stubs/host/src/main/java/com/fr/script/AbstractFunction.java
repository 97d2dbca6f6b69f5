// Stand-in for the host platform: base of formula functions; evaluates the argument nodes and runs the function.
package com.fr.script;

import com.fr.stable.UtilEvalError;
import com.fr.stable.script.CalculatorProvider;
import com.fr.stable.script.Function;
import com.fr.stable.script.Node;

import java.util.Locale;

public abstract class AbstractFunction implements Function {

    private transient CalculatorProvider calculator;

    public abstract Object run(Object[] args);

    /**
     * The function's name: the simple class name unless overridden.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    public Type getType() {
        return OTHER;
    }

    public String getDescription(Locale locale) {
        return "";
    }

    public String getCN() {
        return "";
    }

    public String getEN() {
        return "";
    }

    public Object evalExpression(Node[] nodes) throws UtilEvalError {
        Object[] args = new Object[nodes == null ? 0 : nodes.length];
        for (int i = 0; i < args.length; i++) {
            args[i] = nodes[i] == null ? null : nodes[i].eval(calculator);
        }
        return run(args);
    }

    public CalculatorProvider getCalculator() {
        return calculator;
    }

    public void setCalculator(CalculatorProvider calculator) {
        this.calculator = calculator;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
