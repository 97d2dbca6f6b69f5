/*
 * Sets up a DJep whose differentiation visitor also feeds each differentiated node to a
 * caller-supplied FormulaNodeVisitor, and registers every OperatorFunction as a callable function.
 * Order matters in the constructor: the bridging visitor is built first and handed to the visitor
 * assigned to dv, and the functions are added afterwards.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.function.OperatorFunction;
import com.solberix.expression.impl.jep.CalculateDifferentiationVisitor;
import com.solberix.expression.impl.jep.function.AbstractFunction;
import com.solberix.expression.impl.jep.function.FRCustomFunctionAgent;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import org.lsmp.djep.djep.DJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.ParserVisitor;

public class ParseDJep<T> extends DJep {

    public ParseDJep(FormulaNodeVisitor<T> formulaNodeVisitor) {
        FormulaJepNodeVisitor<T> formulaJepNodeVisitor = new FormulaJepNodeVisitor<>(formulaNodeVisitor);
        // Replaces DJep's dv so that differentiation reaches the formula visitor.
        dv = new DefaultDifferentiationVisitor(this, formulaJepNodeVisitor);
        initFunctions();
    }

    private void initFunctions() {
        addOperatorFunction();
    }

    private void addOperatorFunction() {
        OperatorFunction[] methods = OperatorFunction.values();
        for (OperatorFunction method : methods) {
            AbstractFunction function = new FRCustomFunctionAgent(method.getFunction());
            addFunction(function.getName(), function);
            // Registered under both the original and the lower-cased name, so for a function named
            // SUM, both SUM and sum resolve to the same instance; when the two names are equal,
            // the second call uses the same key.
            addFunction(function.getName().toLowerCase(), function);
        }

    }

    private class DefaultDifferentiationVisitor extends CalculateDifferentiationVisitor {

        private ParserVisitor visitor;

        public DefaultDifferentiationVisitor(DJep rDjep, ParserVisitor visitor) {
            super(rDjep);
            this.visitor = visitor;
        }

        @Override
        public Node differentiate(Node node, String var, DJep rDjep) throws ParseException, IllegalArgumentException {
            // The derivative is computed first, and then the original input node, not the
            // derivative, is walked by the visitor. That walk's result is discarded, and any
            // exception it throws propagates to the caller.
            Node differentiate = super.differentiate(node, var, rDjep);
            node.jjtAccept(visitor, null);
            return differentiate;
        }
    }


}
