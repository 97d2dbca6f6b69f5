/*
 * Decides whether a projection is simple. A projection for which ProjectionUtils.hasFormula is
 * false always is. One with a formula is simple only if its parsed tree uses nothing but the four
 * arithmetic operators, constants, and variables whose mapped projections are simple in turn.
 * check drives the work: it extracts the formula and parameters, parses the formula with the
 * parameter names as variables, and then walks the tree with one shared visitor. Nested variables
 * are checked by new checker instances, to any depth.
 */
package com.solberix.base.direct.formula.projection;

import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.criteria.ProjectionUtils;
import com.solberix.direct.expression.api.Expressions;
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

public class SimpleFormulaProjectionChecker {
    private Set<String> simpleFunSet;
    /**
     * The visitor is created at construction but used only after check has filled formula and
     * paras, which its variable lookup reads.
     */
    private FormulaParserVisitor<Boolean> visitor = getFunParseVisitor();
    private Projection projection;

    private String formula;
    private Map<String, Projection> paras;

    public SimpleFormulaProjectionChecker(Projection projection) {
        this.simpleFunSet = initSimpleFunSet();
        this.projection = projection;
    }

    private void initFormulaInfo() {
        FormulaProjectionInfoExtractor extractor = new FormulaProjectionInfoExtractor(projection);
        formula = extractor.getFormula();
        paras = extractor.getParas();
    }

    /**
     * The operator names the function visitor accepts; any other function name makes a formula
     * non-simple.
     */
    private Set<String> initSimpleFunSet() {
        Set<String> simpleFunSet = new HashSet<>();
        CollectionUtils.putIfNotNull(simpleFunSet, "+");
        CollectionUtils.putIfNotNull(simpleFunSet, "-");
        CollectionUtils.putIfNotNull(simpleFunSet, "*");
        CollectionUtils.putIfNotNull(simpleFunSet, "/");
        return simpleFunSet;
    }

    private FormulaNode parseFormula() {
        // Exceptions thrown while parsing here are not caught, so they propagate out of check.
        return Expressions.parser(formula, paras.keySet(), visitor).parse();
    }

    public boolean check() {
        if (!ProjectionUtils.hasFormula(projection)) {
            return true;
        }
        initFormulaInfo();
        return isSimpleFunNode(parseFormula());
    }

    private boolean isSimpleFunNode(FormulaNode node) {
        try {
            // An ExpressionParseException or ClassCastException thrown during the walk is logged
            // and turned into false.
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
                // Every child goes through isSimpleFunNode, and allMatch stops at the first
                // non-simple child: for a + f(b), the f call fails the set test, so the whole node
                // is false.
                return IntStream.range(0, node.getChildrenSize()).mapToObj(node::getChildrenNode).allMatch(SimpleFormulaProjectionChecker.this::isSimpleFunNode);

            }

            @Override
            public Boolean visit(VariableNode node) {
                Projection projection = getVarProjectionByKey(node.getName());
                // A variable with no entry in paras counts as simple; a mapped one is simple only
                // if its own projection passes a fresh check.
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
