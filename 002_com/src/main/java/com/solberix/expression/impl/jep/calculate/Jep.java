/*
 * Wraps one DJep and sets it up lazily. engine creates a CalculateJep when none was set, and on
 * first use it registers every FunctionManager function, applies the operator overrides and
 * declares the stored variables before marking itself prepared. Both parse and evaluate go through
 * engine. setJep throws the preparation away, and addVariable after preparation goes straight to
 * the engine.
 */
package com.solberix.expression.impl.jep.calculate;

import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.jep.FunctionManager;
import com.solberix.expression.impl.jep.function.AbstractFunction;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.lsmp.djep.djep.DJep;
import org.nfunk.jep.Node;
import org.nfunk.jep.Operator;
import org.nfunk.jep.ParseException;
import org.nfunk.jep.TokenMgrError;
import org.nfunk.jep.function.PostfixMathCommandI;

/**
 * One formula in the JEP parser: the formula text, the values of its variables and the DJep it is
 * parsed and evaluated with (a CalculateJep unless another one is set). The engine knows every
 * function of FunctionManager, under its name and its lower-case name; subclasses may replace the
 * commands of operators through addCustomMathFunction.
 */
public class Jep {

    /**
     * The variable of the differentiation pass that runs a parsing DJep's visitors over the
     * parsed formula.
     */
    private static final String PASS_VARIABLE = "x";

    /**
     * Operator name (the symbol of a binary operator, so that "-" is subtraction and not the
     * unary minus) to the command computing it, filled by addCustomMathFunction.
     */
    protected Map<String, PostfixMathCommandI> customMathFunction = new HashMap<String, PostfixMathCommandI>();

    /**
     * Kept in insertion order and replayed into the engine when it is prepared, so variables added
     * before the first parse or evaluate are not lost.
     */
    private final Map<String, Object> variables = new LinkedHashMap<String, Object>();

    private DJep jep;

    /**
     * False until engine has registered functions and variables on the current DJep; setJep resets
     * it so that a newly set DJep is prepared too.
     */
    private boolean prepared;

    private String formula;

    public void setJep(DJep jep) {
        this.jep = jep;
        this.prepared = false;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    /**
     * Gives a variable its value; it is declared to the engine before the formula is parsed.
     */
    public void addVariable(String name, Object value) {
        variables.put(name, value);
        // Before preparation the value is only stored, and engine declares it later.
        if (prepared) {
            jep.addVariable(name, value);
        }
    }

    /**
     * Puts the commands replacing operators (by symbol) into customMathFunction; none by default.
     */
    protected void addCustomMathFunction() {
    }

    /**
     * Parses the formula and runs the engine's pass over it (the visitors a parsing DJep
     * carries). A formula that cannot be parsed is reported as an ExpressionParseException.
     */
    public Node parse() throws ExpressionParseException {
        DJep engine = engine();
        try {
            Node node = engine.parse(formula);
            // The result of differentiate is discarded; the node returned is the parsed tree as
            // the pass left it.
            engine.differentiate(node, PASS_VARIABLE);
            return node;
        } catch (ParseException e) {
            throw new ExpressionParseException(e, e.getMessage());
        } catch (TokenMgrError e) {
            ParseException cause = new ParseException(e.getMessage());
            throw new ExpressionParseException(cause, cause.getMessage());
        }
    }

    /**
     * Parses the formula and computes it with the variables' values.
     */
    public Object evaluate() throws ParseException {
        DJep engine = engine();
        Node node;
        try {
            node = engine.parse(formula);
        } catch (TokenMgrError e) {
            // a character the grammar does not know is a parse error too, not an Error
            throw new ParseException(e.getMessage());
        }
        return engine.evaluate(node);
    }

    /**
     * Computes the formula only to find out whether it can be computed: any failure is thrown.
     */
    public void evaluateCheck() throws ParseException {
        evaluate();
    }

    private DJep engine() {
        if (jep == null) {
            jep = new CalculateJep();
        }
        if (!prepared) {
            // Every function is registered under both its name and its lower-case name, so SUM and
            // sum both resolve.
            for (AbstractFunction function : FunctionManager.createFunction()) {
                jep.addFunction(function.getName(), function);
                jep.addFunction(function.getName().toLowerCase(), function);
            }
            // The overrides are collected after the functions and then matched by operator name;
            // an operator with no entry keeps its default command.
            addCustomMathFunction();
            for (Operator operator : jep.getOperatorSet().getOperators()) {
                PostfixMathCommandI command = customMathFunction.get(operator.getName());
                if (command != null) {
                    operator.setPFMC(command);
                }
            }
            for (Map.Entry<String, Object> variable : variables.entrySet()) {
                jep.addVariable(variable.getKey(), variable.getValue());
            }
            prepared = true;
        }
        return jep;
    }
}
