/*
 * Base for custom Jep functions taking any number of arguments. run pops the current number of
 * arguments off the evaluation stack in call order, hands them to the subclass's run(Object[]),
 * turns an FArray result into a Vector, rejects error results and pushes the value back.
 * Differentiation returns the node unchanged, and clone gives a copy through Object.clone.
 */
package com.solberix.expression.impl.jep.function;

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
        // -1 is the Jep marker for a variable argument count; the count actually passed is then
        // read from curNumberOfParameters.
        this.numberOfParameters = -1;
    }

    /**
     * 微分方法，默认返回原节点，子类可覆盖
     */
    @Override
    public Node differentiate(ASTFunNode node, String var, Node[] children, Node[] dchildren, DJep djep) throws ParseException {
        return node;
    }

    @Override
    public AbstractFunction clone() {
        try {
            return (AbstractFunction) super.clone();
        } catch (CloneNotSupportedException e) {
            FineLoggerFactory.getLogger().error(e.getMessage(),e);
        }
        // Reached only when cloning fails, after the error is logged, so callers then receive
        // null.
        return null;
    }

    @Override
    public void run(Stack stack) throws ParseException {
        checkStack(stack);
        Object[] parameters = popParameters(stack);
        Object run = run(parameters);
        // An FArray result is converted to a Vector, so operators later in the expression see a
        // Vector instead of the FArray.
        Object value = (run instanceof FArray) ? new Vector(((FArray) run).toList()) : run;
        // A result equal to either error primitive stops evaluation with a
        // FunctionCalculateException instead of being pushed.
        if (isErrorResult(value)) {
            throw new FunctionCalculateException("the function :" + getName() + " is wrong");
        }
        stack.push(value);
    }

    private boolean isErrorResult(Object value) {
        return CompareUtils.isEqual(value, Primitive.ERROR_NAME) || CompareUtils.isEqual(value, Primitive.ERROR_VALUE);
    }


    private Object[] popParameters(Stack stack) {
        Object[] param = new Object[curNumberOfParameters];
        // Filling from the end restores call order: for f(a, b, c) the top of the stack is c, so c
        // lands at index 2 and a at index 0.
        for (int i = curNumberOfParameters - 1; i >= 0; i--) {
            param[i] = stack.pop();
        }
        return param;
    }

    /**
     * The default yields null, so subclasses override this to compute the result.
     */
    protected Object run(Object[] param) {
        return null;
    }
}
