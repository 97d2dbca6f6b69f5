/*
 * Classifies each node of a parsed formula as aggregate, non-aggregate, dual (accepted where
 * either is allowed, such as constants) or table calculation. It gathers an error wherever these
 * classes are combined in a way the rules forbid. Variables are classified from the aggregate name
 * list and the dual map given to the constructor; functions are classified bottom-up from their
 * children's results. Errors are gathered while the walk goes on, so one pass can report several
 * problems.
 */
package com.solberix.base.direct.formula.check.verifier.visitor;

import com.solberix.base.direct.formula.FixedFunctionManager;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.base.impl.function.TableCalAggFunction;
import com.solberix.direct.expression.gather.ExpressionCheckCollector;
import com.solberix.direct.impl.formula.FormulaParserVisitor;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.selector.api.projection.FixedAggregateFunction;
import com.solberix.selector.helper.BasicAggregateFunctionParaHelper;
import com.solberix.selector.translator.utils.FormulaUtils;
import com.fr.general.ComparatorUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class JudgeAggNodeCollector extends ExpressionCheckCollector<JudgeResult> {

    /**
     * Names of variables that count as aggregate.
     */
    private List<String> aggVariableList;
    /**
     * Names mapped to true are treated as dual; this map is checked before the aggregate list, so
     * a name found in both is dual.
     */
    private Map<String, Boolean> dualMap;


    public JudgeAggNodeCollector(List<String> aggVariableList, Map<String, Boolean> dualMap) {
        this.aggVariableList = aggVariableList;
        this.dualMap = dualMap;
    }

    @Override
    protected FormulaNodeVisitor<JudgeResult> createFormulaNodeVisitor() {
        return new JudgeAggNodeVisitor();
    }

    private class JudgeAggNodeVisitor implements FormulaParserVisitor<JudgeResult> {

        @Override
        public JudgeResult visit(FunctionNode node) {
            String name = node.getName();
            boolean isAgg = isAggFunction(name);
            // Fixed functions are settled first, before the general child walk. isFixed visits and
            // checks their children itself, and the function as a whole counts as non-aggregate.
            if (isFixed(node)) {
                return JudgeResult.disAgg();
            }
            int childrenSize = node.getChildrenSize();
            JudgeResult[] childResult = new JudgeResult[childrenSize];
            // Every child is visited before the function's own rules are applied, so errors inside
            // children are gathered even when this function also fails.
            for (int i = 0; i < childrenSize; i++) {
                childResult[i] = node.getChildrenNode(i).accept(this);
            }
            // A default aggregate function may not take an aggregate or table-calculation
            // argument; dual and non-aggregate arguments are allowed, and the result is aggregate
            // either way.
            if (isAgg) {
                if (Arrays.stream(childResult).anyMatch(JudgeResult::likeAggNoDual)) {
                    gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.AGGRESSIVE_FIELD_IN_DEFAULT_AGGRESSIVE_FUNCTION, String.format(ExpressionExceptionConstants.ErrorMessage.AGGRESSIVE_FIELD_IN_DEFAULT_AGGRESSIVE_FUNCTION, node.getName()));
                }
                return JudgeResult.agg();
            }
            boolean isTableCal = TableCalAggFunction.isTableCalFunction(name);
            // A table-calculation function needs its first argument to be aggregate or table
            // calculation; see verifyTabCal.
            if (isTableCal) {
                if (verifyTabCal(childrenSize, childResult)) {
                    gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.RAPID_CALCULATE_FUNCTION_PARAM_AGG_OR_CONSTANT, String.format(ExpressionExceptionConstants.ErrorMessage.RAPID_CALCULATE_FUNCTION_PARAM_AGG_OR_CONSTANT, node.getName()));
                }
                return JudgeResult.tableCal();
            }

            // With no children, allMatch on the empty stream is true, so an ordinary function with
            // zero arguments is dual.
            if (Arrays.stream(childResult).allMatch(JudgeResult::isDual)) {
                return JudgeResult.dual();
            }
            // Example: f(1, x) with x a plain field gives [dual, disAgg], which fails the check
            // above and passes this one, so the result is non-aggregate.
            if (Arrays.stream(childResult).allMatch(JudgeResult::isDisAggOrDual)) {
                return JudgeResult.disAgg();
            }

            // Here every child is aggregate, dual or table calculation. For example, f(a, 1) with
            // a in the aggregate list gives agg, and a single table-calculation child makes the
            // whole result table calculation.
            if (Arrays.stream(childResult).allMatch(JudgeResult::likeAgg)) {
                if (Arrays.stream(childResult).anyMatch(JudgeResult::isTableCal)) {
                    return JudgeResult.tableCal();
                } else {
                    return JudgeResult.agg();
                }
            } else {
                // Otherwise aggregate and non-aggregate children are mixed, as in f(a, x); the
                // error is gathered and the node is still returned as aggregate.
                gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.AGGRESSIVE_FIELD_STANDING_BESIDES_DIS_AGGRESSIVE_FIELD, String.format(ExpressionExceptionConstants.ErrorMessage.AGGRESSIVE_FIELD_STANDING_BESIDES_DIS_AGGRESSIVE_FIELD, node.getName()));
                return JudgeResult.agg();
            }
        }

        @Override
        public JudgeResult visit(VariableNode node) {
            String name = node.getName();
            // Order matters: the dual map comes first, then the aggregate list, then system
            // constants; any other name is an ordinary field and so is non-aggregate.
            if (dualMap.containsKey(name) && dualMap.get(name)) {
                return JudgeResult.dual();
            }
            if (aggVariableList.contains(name)) {
                return JudgeResult.agg();
            }
            if (FormulaUtils.isSystemConstant(name)) {
                return JudgeResult.dual();
            }
            return JudgeResult.disAgg();
        }

        @Override
        public JudgeResult visit(ConstantNode node) {
            return JudgeResult.dual();
        }


        private boolean isAggFunction(String name) {
            return AggFunctionManager.INSTANCE.isAggFunction(name);
        }

        private void verifyAggParams(String name, JudgeResult[] judgeResults, FunctionNode node) {
            if (judgeResults.length != 1 + BasicAggregateFunctionParaHelper.nameOf(AggFunctionManager.INSTANCE.getAggFunction(name)).getParaName().size()) {
                throwException();
            }

            if (ComparatorUtils.equals(FixedAggregateFunction.PERCENTILE.getName(), name) && judgeResults.length == 2) {
                FormulaNode secondParam = node.getChildrenNode(1);
                if (!judgeResults[1].isDual() || !(secondParam instanceof ConstantNode)) {
                    throwException();
                }
                ConstantNode constantNode = (ConstantNode) secondParam;
                Double percentile = Double.valueOf(String.valueOf(constantNode.getConstant()));
                if (percentile < 0 || percentile > 1) {
                    throwException();
                }
            }
        }


        private boolean isFixed(FunctionNode functionNode) {
            // Returns true for every fixed function, whatever errors were gathered; more than two
            // arguments are accepted without any checks.
            if (FixedFunctionManager.hasFixedFunction(functionNode.getName())) {
                if (functionNode.getChildrenSize() < 1) {
                    gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DETAIL_EXPRESSION_HAS_PARAM, String.format(ExpressionExceptionConstants.ErrorMessage.DETAIL_EXPRESSION_HAS_PARAM, functionNode.getName()));
                } else if (functionNode.getChildrenSize() == 1) {
                    FormulaNode childrenNode = functionNode.getChildrenNode(0);
                    JudgeResult judgeResult = childrenNode.accept(this);
                    // A single argument must be aggregate or dual; a plain field or a
                    // table-calculation argument gathers an error.
                    if (!judgeResult.isAggOrDual()) {
                        gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DETAIL_EXPRESSION_RESULT_HAS_AGGFUNCTION, String.format(ExpressionExceptionConstants.ErrorMessage.DETAIL_EXPRESSION_RESULT_HAS_AGGFUNCTION, functionNode.getName()));
                    }
                } else if (functionNode.getChildrenSize() == 2) {
                    FormulaNode firstNode = functionNode.getChildrenNode(0);
                    JudgeResult firstJudge = firstNode.accept(this);
                    // With two arguments, the first must be non-aggregate or dual and the second
                    // aggregate or dual.
                    if (!firstJudge.isDisAggOrDual()) {
                        gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DETAIL_EXPRESSION_DIMENSION_NOT_AGGFUNCTION, String.format(ExpressionExceptionConstants.ErrorMessage.DETAIL_EXPRESSION_DIMENSION_NOT_AGGFUNCTION, functionNode.getName()));
                    }
                    FormulaNode secondNode = functionNode.getChildrenNode(1);
                    JudgeResult secondJudge = secondNode.accept(this);
                    if (!secondJudge.isAggOrDual()) {
                        gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DETAIL_EXPRESSION_RESULT_HAS_AGGFUNCTION, String.format(ExpressionExceptionConstants.ErrorMessage.DETAIL_EXPRESSION_RESULT_HAS_AGGFUNCTION, functionNode.getName()));
                    }
                }
                return true;
            }
            return false;
        }

        private boolean verifyTabCal(int childrenSize, JudgeResult[] childResult) {
            // True means invalid: either there are no arguments, or the first argument is
            // non-aggregate or dual. For example, children [agg] pass, while [disAgg] or [dual]
            // gather the error.
            return childrenSize <= 0 || childResult[0].isDisAggOrDual();
        }
    }


}
