/*
 * Base for functions plugged into the JEP stack evaluator: run(Stack) pops the arguments, passes
 * them in call order to the overridable run(Object[]), converts an FArray result to a Vector,
 * rejects error results with FunctionCalculateException, and pushes the value. Subclasses supply
 * the work by overriding run(Object[]), whose default returns null.
 */
package com.solberix.direct.jep.function;

import com.solberix.exception.FunctionCalculateException;
import com.solberix.utils.CompareUtils;
import com.fr.general.FArray;
import com.fr.log.FineLoggerFactory;
import com.fr.stable.Primitive;

import java.util.Stack;
import java.util.Vector;

import org.lsmp.djep.djep.DJep;
import org.lsmp.djep.djep.DiffRulesI;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.function.PostfixMathCommand;

public abstract class AbstractFunction extends PostfixMathCommand implements DiffRulesI, Cloneable {
    protected AbstractFunction() {
        // A parameter count of -1 tells JEP the function accepts any number of arguments; the
        // actual count for each call arrives in curNumberOfParameters.
        this.numberOfParameters = -1;
    }

    @Override
    public Node differentiate(ASTFunNode node, String var, Node[] children, Node[] dchildren, DJep djep) throws ParseException {
        return node;
    }

    @Override
    public AbstractFunction clone() {
        try {
            return (AbstractFunction) super.clone();
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return null;
        }
    }

    /* Modify the value of the stack */
    public void run(Stack stack) throws ParseException {
        this.checkStack(stack);
        Object[] parameters = this.popParameters(stack);
        Object run = this.run(parameters);
        Object value = (run instanceof FArray) ? new Vector<>(((FArray) run).toList()) : run;
        if (this.isErrorResult(value)) {
            throw new FunctionCalculateException("the function :" + this.getName() + " is wrong");
        }
        stack.push(value);
    }

    private boolean isErrorResult(Object value) {
        return CompareUtils.isEqual(value, Primitive.ERROR_NAME) || CompareUtils.isEqual(value, Primitive.ERROR_VALUE);
    }

    private Object[] popParameters(Stack stack) {
        Object[] param = new Object[this.curNumberOfParameters];
        // Arguments were pushed left to right, so the last one is on top; filling the array from
        // its end restores call order, e.g. f(1, 2) pops 2 into param[1], then 1 into param[0].
        for (int i = this.curNumberOfParameters - 1; i >= 0; i--) {
            param[i] = stack.pop();
        }
        return param;
    }

    protected Object run(Object[] param) {
        return null;
    }
}
