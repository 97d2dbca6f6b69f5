/*
 * DJep subclass used for parsing. It installs a differentiation visitor that, after each
 * differentiate call, also walks the original node with a FormulaJepNodeVisitor, so the caller's
 * FormulaNodeVisitor sees the formula. It then registers every OperatorFunction as a JEP function,
 * after the visitor is set.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.direct.jep.CalculateDifferentiationVisitor;
import com.solberix.direct.jep.function.AbstractFunction;
import com.solberix.direct.jep.function.FRCustomFunctionAgent;
import com.solberix.expression.impl.function.OperatorFunction;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import org.lsmp.djep.djep.DJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.ParserVisitor;

public class ParseDJep<T> extends DJep {

    public ParseDJep(FormulaNodeVisitor<T> visitor) {
        FormulaJepNodeVisitor<T> formulaJepNodeVisitor = new FormulaJepNodeVisitor<T>(visitor);
        dv = new DefaultDifferentiationVisitor(this, formulaJepNodeVisitor);
        initFunctions();
    }

    private void initFunctions() {
        addOperatorFunction();
    }

    private void addOperatorFunction() {
        // Each function is added under its own name and under its lower-case name, so both
        // spellings parse; when the two match, the same key is registered twice.
        for (OperatorFunction operatorFunction : OperatorFunction.values()) {
            AbstractFunction jepFunction = new FRCustomFunctionAgent(operatorFunction.getFunction());
            this.addFunction(jepFunction.getName(), jepFunction);
            this.addFunction(jepFunction.getName().toLowerCase(), jepFunction);
        }
    }

    private class DefaultDifferentiationVisitor extends CalculateDifferentiationVisitor {
        private ParserVisitor visitor;

        public DefaultDifferentiationVisitor(DJep jep, ParserVisitor visitor) {
            super(jep);
            this.visitor = visitor;
        }

        @Override
        public Node differentiate(Node node, String var, DJep djep) throws ParseException, IllegalArgumentException {
            Node differentiateNode = super.differentiate(node, var, djep);
            // The visitor's return value is discarded and it runs only for its side effects; the
            // derivative from super is what gets returned.
            node.jjtAccept(this.visitor, null);
            return differentiateNode;
        }
    }
}
