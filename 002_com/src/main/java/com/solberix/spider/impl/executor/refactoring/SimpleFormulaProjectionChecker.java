/*
 * Decides whether a projection's formula uses only the four arithmetic operators, constants, and
 * variables that are themselves simple. check returns true at once when the projection has no
 * formula. Otherwise it loads the formula text and its parameter map, parses the text with a
 * visitor and walks the tree. Function nodes pass only if their name is +, -, * or / and every
 * child passes. Variable nodes pass if they name no projection, or if a new checker passes the
 * projection they name.
 */
package com.solberix.spider.impl.executor.refactoring;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.criteria.ProjectionUtils;
import com.solberix.expression.api.Expressions;
import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.IntStream;

/**
 * 简单的Formula {1 + 2 + "102", 2+3, 1-2, 1*2, 1/2, ' 12dc '}
 */
class SimpleFormulaProjectionChecker {

    private Set<String> simpleFunSet;

    /**
     * Built in the field initializer, so it exists before the constructor body runs. It reads
     * paras and simpleFunSet only while visiting, and by then both are set.
     */
    private FormulaParserVisitor<Boolean> visitor = getFunParseVisitor();

    private Projection projection;

    private String formula;

    /**
     * Maps each variable name in the formula to its projection. Its key set is also passed to the
     * parser as the known variable names.
     */
    private Map<String, Projection> paras;


    public SimpleFormulaProjectionChecker(Projection projection) {
        this.simpleFunSet = initSimpleFunSet();
        this.projection = projection;
    }

    private void initFormulaInfo() {
        FormulaProjectionInfoExtractor infoExtractor = new FormulaProjectionInfoExtractor(projection);
        this.formula = infoExtractor.getFormula();
        this.paras = infoExtractor.getParas();
    }

    private Set<String> initSimpleFunSet() {
        Set<String> simpleFunSet = new HashSet<String>();
        CollectionUtils.putIfNotNull(simpleFunSet, "+");
        CollectionUtils.putIfNotNull(simpleFunSet, "-");
        CollectionUtils.putIfNotNull(simpleFunSet, "*");
        CollectionUtils.putIfNotNull(simpleFunSet, "/");
        return simpleFunSet;
    }

    private FormulaNode parseFormula() {
        return Expressions.parser(formula, paras.keySet(), visitor)
                .parse();
    }

    public boolean check() {
        if (!ProjectionUtils.hasFormula(projection)) {
            return true;
        }
        // Must run before parsing, since parseFormula reads formula and paras and the visitor
        // looks variables up in paras.
        initFormulaInfo();
        return isSimpleFunNode(parseFormula());
    }

    private boolean isSimpleFunNode(FormulaNode node) {
        try {
            // A visit that throws ExpressionParseException or ClassCastException is logged and
            // counted as not simple.
            return node.accept(visitor);
        } catch (ExpressionParseException e) {
            FineLoggerFactory.getLogger().info("visit formula Node failed");
        } catch (ClassCastException e) {
            FineLoggerFactory.getLogger().error("cast simple formula check result failed");
        }
        return false;
    }

    private FormulaParserVisitor<Boolean> getFunParseVisitor() {
        return new FormulaParserVisitor<Boolean>() {
            @Override
            public Boolean visit(FunctionNode node) {
                if (!isSimpleFunction(node.getName())) {
                    return false;
                }
                return IntStream.range(0, node.getChildrenSize())
                        .mapToObj(node::getChildrenNode)
                        .allMatch(child -> isSimpleFunNode(child));
            }

            @Override
            public Boolean visit(VariableNode node) {
                Projection projection = getVarProjectionByKey(node.getName());
                // A name missing from paras counts as simple. A found projection is judged by a
                // fresh checker, so formulas nested inside variables are checked recursively.
                return projection == null || new SimpleFormulaProjectionChecker(projection).check();
            }

            @Override
            public Boolean visit(ConstantNode node) {
                return true;
            }
        };
    }

    private Projection getVarProjectionByKey(String variableName) {
        return paras.getOrDefault(variableName, null);
    }

    private boolean isSimpleFunction(String functionName) {
        return simpleFunSet.contains(functionName);
    }


}
