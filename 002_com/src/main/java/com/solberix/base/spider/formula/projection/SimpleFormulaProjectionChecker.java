/*
 * Decides whether a projection is built only from simple arithmetic. A projection without a
 * formula passes at once. Otherwise check extracts the formula and parameters, parses the formula
 * with the parameter names as variables, and walks the node tree with an inner visitor. Function
 * nodes pass only if named +, -, * or / and every child passes. A variable passes if it has no
 * matching parameter, or if its parameter projection passes a fresh checker, so nested formulas
 * are checked recursively. A parse or class-cast failure during the walk is logged and counts as
 * not simple.
 */
package com.solberix.base.spider.formula.projection;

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

public class SimpleFormulaProjectionChecker {
    private Set<String> simpleFunSet;
    /**
     * This initializer runs before the constructor body, but the visitor reads simpleFunSet and
     * paras only when a node is visited, by which time check has set them.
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
        this.formula = extractor.getFormula();
        this.paras = extractor.getParas();
    }


    private Set<String> initSimpleFunSet() {
        //目前只支持简单函数
        Set<String> simpleFunSet = new HashSet<>();
        CollectionUtils.putIfNotNull(simpleFunSet, "+");
        CollectionUtils.putIfNotNull(simpleFunSet, "-");
        CollectionUtils.putIfNotNull(simpleFunSet, "*");
        CollectionUtils.putIfNotNull(simpleFunSet, "/");
        return simpleFunSet;
    }

    private FormulaNode parseFormula() {
        return Expressions.parser(formula, paras.keySet(), visitor).parse();
    }

    public boolean check() {
        if (!ProjectionUtils.hasFormula(this.projection)) {
            return true;
        }
        // Must run before parseFormula, because formula and paras stay null until the extractor
        // fills them.
        initFormulaInfo();
        return isSimpleFunNode(parseFormula());
    }

    private boolean isSimpleFunNode(FormulaNode node) {
        try {
            return node.accept(this.visitor);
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
            public Boolean visit(VariableNode node) {
                Projection projection = getVarProjectionByKey(node.getName());
                // A variable name that is not a parameter key yields null and counts as simple.
                return projection == null || new SimpleFormulaProjectionChecker(projection).check();
            }

            @Override
            public Boolean visit(ConstantNode node) {
                return true;
            }

            @Override
            public Boolean visit(FunctionNode node) {
                // allMatch stops at the first child that fails; a simple function with no children
                // passes.
                return isSimpleFunction(node.getName()) &&

                        IntStream.range(0, node.getChildrenSize()).mapToObj(node::getChildrenNode).allMatch(SimpleFormulaProjectionChecker.this::isSimpleFunNode);
            }
        };
    }

    private Projection getVarProjectionByKey(String variableName) {
        return paras.getOrDefault(variableName, null);
    }

    //该函数是简单函数
    private boolean isSimpleFunction(String functionName) {
        return simpleFunSet.contains(functionName);
    }
}
