/*
 * Decides whether a projection computes an aggregate. Aggregate projection kinds are always
 * aggregates, while window, field, constant and case-when projections never are. A date function
 * gives the answer of the projection it wraps. Formula projections, and basic functions that wrap
 * a formula, are parsed, and the formula tree is searched depth first for an aggregate function
 * call that is not enclosed by a fixed function.
 */
package com.solberix.selector.optimize.utils;

import com.solberix.api.criterion.projection.ExtendProjectionVisitor;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.expression.impl.AggFunctionHelper;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaParserVisitor;
import com.solberix.impl.criterion.projection.ConstantProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.aggregate.AggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.CaseWhenProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateBasicFunctionProjection;
import com.solberix.impl.criterion.projection.disaggregate.DisaggregateFormulaProjection;
import com.solberix.impl.criterion.projection.disaggregate.FieldProjection;
import com.solberix.impl.criterion.projection.disaggregate.WindowProjection;
import com.solberix.impl.criterion.projection.extend.DateFunctionProjection;
import com.solberix.selector.FixedHelper;

import java.util.Map;

public class AggJudgeUtils {

    public static boolean isAgg(Projection projection) {
        return projection.accept(new ExtendProjectionVisitor<Boolean>() {
            @Override
            public Boolean visit(WindowProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(DateFunctionProjection projection) {
                // Recurses with the same visitor, so a date function over an aggregate counts as
                // an aggregate, and a date function over a plain field does not.
                return projection.getProjection().accept(this);
            }

            @Override
            public Boolean visit(AggregateBasicFunctionProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(AggregateFormulaProjection projection) {
                return true;
            }

            @Override
            public Boolean visit(DisaggregateBasicFunctionProjection projection) {
                return isAggFormulaProjection(projection);
            }

            @Override
            public Boolean visit(DisaggregateFormulaProjection projection) {
                return isAggFormulaProjection(projection);
            }

            @Override
            public Boolean visit(FieldProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(ConstantProjection projection) {
                return false;
            }

            @Override
            public Boolean visit(CaseWhenProjection projection) {
                return false;
            }

        });
    }

    /**
     * A formula projection is checked on its own formula; any other projection goes to the
     * basic-function check, which answers false unless it wraps a formula.
     */
    public static boolean isAggFormulaProjection(Projection projection) {
        if (projection instanceof DisaggregateFormulaProjection) {
            String formula = ((DisaggregateFormulaProjection) projection).getFormula();
            return isAggFormula(formula, ((DisaggregateFormulaProjection) projection).getParas());
        } else {
            return isFunctionAggFormulaProjection(projection);
        }

    }

    /**
     * Only one level is inspected: a basic function directly over a formula projection. A basic
     * function over any other disaggregate projection yields false.
     */
    private static boolean isFunctionAggFormulaProjection(Projection projection) {
        if (projection instanceof DisaggregateBasicFunctionProjection) {
            DisaggregateProjection disaggregateProjection = ((DisaggregateBasicFunctionProjection) projection).getProjection();
            if (disaggregateProjection instanceof DisaggregateFormulaProjection) {
                String formula = ((DisaggregateFormulaProjection) disaggregateProjection).getFormula();
                return isAggFormula(formula, ((DisaggregateFormulaProjection) disaggregateProjection).getParas());
            }
        }
        return false;
    }


    private static boolean isAggFormula(String formula, Map<String, DisaggregateProjection> paras) {
        // The parameter names are handed to the parser so they are read as variables, and
        // variables never count as aggregates.
        ExpressionParser parser = Expressions.parser(formula, paras.keySet());
        FormulaNode formulaNode = parser.parse();
        return formulaNode.accept(new FormulaParserVisitor<Boolean>() {
            @Override
            public Boolean visit(FunctionNode functionNode) {
                // A fixed function stops the search, so an aggregate nested inside it does not
                // make the formula an aggregate.
                if (FixedHelper.isFixed(functionNode.getName())) {
                    return false;
                }
                if (AggFunctionHelper.isAggFunction(functionNode.getName())) {
                    return true;
                }
                // The first child that contains an aggregate ends the loop with true; a function
                // with no children yields false.
                for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                    if (functionNode.getChildrenNode(i).accept(this)) {
                        return true;
                    }
                }
                return false;
            }

            // Constants and variables are leaves of the tree and never aggregate.
            @Override
            public Boolean visit(ConstantNode constantNode) {
                return false;
            }

            @Override
            public Boolean visit(VariableNode variableNode) {
                return false;
            }
        });
    }
}
