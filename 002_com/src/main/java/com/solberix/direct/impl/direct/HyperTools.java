/*
 * Helpers for analysing a hyper query's criteria. An instance lazily collects, for each aggregate
 * dimension, the condition that basic summaries attach to it. The static methods answer whether a
 * dimension's formula calls an aggregate function, directly or through its parameters, and whether
 * any dimension or measure filter contains a top/bottom-N condition. Formula checks parse the
 * formula and walk its nodes, and containAggFormula and isAggFormula call each other whenever a
 * formula variable refers to another dimension.
 */
package com.solberix.direct.impl.direct;

import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.expression.impl.AggFunctionHelper;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummaryVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.BasicHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.FormulaHyperSummary;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.impl.MetricHyperSummary;
import com.solberix.direct.impl.formula.FormulaParserVisitor;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.selector.FixedHelper;
import com.solberix.selector.api.condition.Condition;
import com.solberix.selector.api.condition.ConditionVisitor;
import com.solberix.selector.api.condition.SingleCondition;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.DimensionVisitor;
import com.solberix.selector.impl.condition.CombinedCondition;
import com.solberix.selector.impl.condition.TopBottomNCondition;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.solberix.utils.CollectionUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyperTools {
    private final HyperCriteria criteria;
    /**
     * Cached result of getMultiConditions; null until the map is first built.
     */
    private transient Map<AggDimension, Condition> multiConditions;

    public HyperTools(HyperCriteria criteria) {
        this.criteria = criteria;
    }


    /**
     * Synchronized so that concurrent callers on one instance build the map only once.
     */
    public synchronized Map<AggDimension, Condition> getMultiConditions() {
        if (multiConditions == null) {
            List<HyperSummary> summaries = criteria.getSummaries();
            if (CollectionUtils.isEmpty(summaries)) {
                // The empty case is not cached, so it is evaluated again on each call.
                return Collections.emptyMap();
            }
            Map<AggDimension, Condition> map = new HashMap<>();
            for (HyperSummary summary : summaries) {
                summary.accept(new HyperSummaryVisitor<Void>() {
                    @Override
                    public Void visit(BasicHyperSummary summary) {
                        AggDimension dimension = summary.getDimension();
                        Condition condition = map.get(dimension);
                        Condition summaryCondition = summary.getDimension().getCondition();
                        // The entry is written while the stored condition is null. Once a non-null
                        // condition is stored, another summary for an equal dimension with its own
                        // non-null condition throws UnsupportedOperationException. Example:
                        // conditions null then c1 store c1; c1 then c2 throws; c1 then null keeps
                        // c1.
                        if (condition == null) {
                            map.put(dimension, summaryCondition);
                        } else if (summaryCondition != null) {
                            throw new UnsupportedOperationException();
                        }
                        return null;
                    }

                    @Override
                    public Void visit(FormulaHyperSummary summary) {
                        return null;
                    }

                    @Override
                    public Void visit(MetricHyperSummary formulaSummary) {
                        return null;
                    }
                });
            }
            multiConditions = map;
        }
        return multiConditions;
    }

    public static boolean containAggFormula(Dimension accept) {
        // Only formula dimensions, directly or wrapped in a FunctionFieldDimension, can answer
        // true; an AggDimension itself answers false.
        return accept.accept(new DimensionVisitor<Boolean>() {

            @Override
            public Boolean visit(FieldDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(ConstantDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FixedDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FormulaDimension dimension) {
                String formula = dimension.getFormula();
                return isAggFormula(formula, dimension.getParas());
            }

            @Override
            public Boolean visit(CaseWhenDimension dimension) {
                return false;
            }

            @Override
            public Boolean visit(FunctionFieldDimension dimension) {
                // Unwraps to the inner dimension and reuses this same visitor on it.
                return dimension.getDimension().accept(this);
            }

            @Override
            public Boolean visit(AggDimension dimension) {
                return false;
            }
        });
    }

    private static boolean isAggFormula(String formula, Map<String, Dimension> paras) {
        // The parameter names are passed to the parser as the known variable names.
        ExpressionParser parser = Expressions.parser(formula, paras.keySet());
        FormulaNode formulaNode = parser.parse();
        return formulaNode.accept(new FormulaParserVisitor<Boolean>() {
            @Override
            public Boolean visit(FunctionNode functionNode) {
                // Fixed-function calls answer false without inspecting their arguments, so an
                // aggregate inside one is not counted.
                if (FixedHelper.isFixed(functionNode.getName())) {
                    return false;
                }
                if (AggFunctionHelper.isAggFunction(functionNode.getName())) {
                    return true;
                }
                // Any other function is aggregate if any of its arguments is; arguments are
                // checked left to right and the loop returns at the first true.
                for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                    if (functionNode.getChildrenNode(i).accept(this)) {
                        return true;
                    }
                }
                return false;
            }

            @Override
            public Boolean visit(ConstantNode constantNode) {
                return false;
            }

            @Override
            public Boolean visit(VariableNode variableNode) {
                String name = variableNode.getName();
                Dimension dimension = paras.get(name);
                // Unmapped names are allowed only as system constants; any other unmapped variable
                // raises IllegalArgumentException.
                if (dimension == null) {
                    if (FormulaUtils.isSystemConstant(name)) {
                        return false;
                    } else {
                        throw new IllegalArgumentException();
                    }
                }
                // A variable mapped to a formula dimension leads to that formula being parsed in
                // turn, so aggregates are found through chains of formula parameters.
                return containAggFormula(dimension);
            }
        });
    }

    public static boolean hasTopNFilter(HyperCriteria hyperCriteria) {
        // Dimension and measure conditions are scanned separately, and the result is true if
        // either list holds a top/bottom-N condition.
        boolean dimensionFilterTopN = hyperCriteria.getDimensionConditions().stream().anyMatch(
                dimensionCondition -> isTopN(dimensionCondition.getCondition())
        );
        boolean measureFilterTopN = hyperCriteria.getMeasureConditions().stream().anyMatch(
                measureCondition -> isTopN(measureCondition.getCondition())
        );
        return dimensionFilterTopN || measureFilterTopN;
    }

    private static boolean isTopN(Condition condition) {
        return condition.accept(new ConditionVisitor<Boolean>() {
            @Override
            public Boolean visit(CombinedCondition condition) {
                // Combined conditions are searched recursively, at any nesting depth.
                return condition.getConditions().stream().anyMatch(
                        singleConditon -> singleConditon.accept(this)
                );
            }

            @Override
            public Boolean visit(SingleCondition condition) {
                // A single condition counts when the field condition it exposes is a
                // TopBottomNCondition.
                return condition.accept(fieldCondition -> fieldCondition instanceof TopBottomNCondition);
            }
        });
    }
}
