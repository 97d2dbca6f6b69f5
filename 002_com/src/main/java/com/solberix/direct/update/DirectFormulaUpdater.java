/*
 * Rewrites a formula string by parsing it against the given parameter names, letting the
 * registered update strategies transform the node tree, and printing the result back to formula
 * text. DefaultUpdateContext does the tree rewrite, and an anonymous visitor serialises each node:
 * string constants are quoted and escaped, other constants go through String.valueOf, variables
 * print by name, and functions are assembled by FormulaCreator. A failure anywhere falls back to
 * returning the input unchanged.
 */
package com.solberix.direct.update;

import com.solberix.constant.Type;
import com.solberix.direct.expression.api.Expressions;
import com.solberix.direct.update.context.DefaultUpdateContext;
import com.solberix.expression.api.creator.FormulaCreator;
import com.solberix.expression.api.parse.ExpressionParser;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CompareUtils;
import com.solberix.utils.StringEscapeUtils;
import com.fr.log.FineLoggerFactory;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Map;

public class DirectFormulaUpdater {
    public static String update(String formula, Map<String, Type> params) {
        // With no strategy registered nothing could change, so the input is returned without being
        // parsed.
        if (UpdateStrategyFactory.isEmpty()) {
            return formula;
        }
        // Stays null until serialisation succeeds, which is what the finally block checks before
        // logging the rewrite.
        String updateFormula = null;
        try {
            ExpressionParser parser = Expressions.parser(formula, params.keySet());
            FormulaNode parse = parser.parse();
            FormulaNode beUpdated = new DefaultUpdateContext(params).update(parse);
            updateFormula = beUpdated
                    .accept(new FormulaNodeVisitor<String>() {
                        @Override
                        public String visit(ConstantNode constantNode) {
                            // Only constants classified as String are quoted, and
                            // getValueTypeSimple gives String for anything not numeric, date-like
                            // or boolean, null included, so those are quoted too.
                            if (CompareUtils.isEqual(Type.String, getValueTypeSimple(constantNode.getConstant()))) {
                                return "\"" + StringEscapeUtils.escapeWithoutUnicode(String.valueOf(constantNode.getConstant())) + "\"";
                            }
                            return String.valueOf(constantNode.getConstant());
                        }

                        @Override
                        public String visit(VariableNode variableNode) {
                            return variableNode.getName();
                        }

                        @Override
                        public String visit(FunctionNode functionNode) {
                            // Children are serialised first, recursively with this same visitor,
                            // and FormulaCreator assembles the function or operator text from
                            // those pieces.
                            String[] subStr = new String[functionNode.getChildrenSize()];
                            for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                                subStr[i] = functionNode.getChildrenNode(i).accept(this);
                            }
                            String functionStr = FormulaCreator.getInstance().create(functionNode, subStr);
                            // Nested operators are parenthesised so the rebuilt text keeps the
                            // tree's grouping; an addition node below another operator is emitted
                            // inside parentheses, while the root operator and ordinary function
                            // calls stay bare.
                            if (functionNode.isOperator()) {
                                if (false == functionNode.isRoot()) {
                                    return "(" + functionStr + ")";
                                }
                            }
                            return functionStr;
                        }
                    });

            return updateFormula;
        } catch (Throwable e) {
            FineLoggerFactory.getLogger().error("[FormulaUpdater] {} update error", formula);
            e.printStackTrace();
            return formula;
        } finally {
            if (updateFormula != null) {
                FineLoggerFactory.getLogger().debug("[FormulaUpdater] {} update to {}", formula, updateFormula);
            }
        }
    }

    /**
     * Maps a Java value to a formula type: every Number becomes Double, java.sql Time, Timestamp
     * and Date become Timestamp, Boolean becomes Bool, and anything else, null included, becomes
     * String.
     */
    public static Type getValueTypeSimple(Object object) {
        if (object instanceof Integer) {
            return Type.Double;
        }
        if (object instanceof Long) {
            return Type.Double;
        }
        if (object instanceof Float) {
            return Type.Double;
        }
        if (object instanceof Double) {
            return Type.Double;
        }
        if (object instanceof Number) {
            return Type.Double;
        }
        if (object instanceof Time) {
            return Type.Timestamp;
        }
        if (object instanceof Timestamp) {
            return Type.Timestamp;
        }
        if (object instanceof Date) {
            return Type.Timestamp;
        }
        if (object instanceof Boolean) {
            return Type.Bool;
        }
        if (object instanceof String) {
            return Type.String;
        }
        return Type.String;
    }
}
