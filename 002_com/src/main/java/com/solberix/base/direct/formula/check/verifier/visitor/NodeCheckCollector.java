/*
 * Checks a formula tree against aggregation and detail-filter rules by wrapping a
 * JudgeAggNodeCollector. The constructor turns the property's aggregate flags, which are keyed by
 * projection, into a list of aggregate parameter names. It hands that list to the inner collector
 * together with the property's constants as dual names. The visitor then delegates each node's
 * classification to the inner collector and adds errors where a field carrying a detail filter is
 * used outside an aggregation.
 */
package com.solberix.base.direct.formula.check.verifier.visitor;

import com.solberix.api.criterion.projection.disaggregate.DisaggregateProjection;
import com.solberix.base.direct.formula.FormulaProperty;
import com.solberix.base.direct.formula.exception.FieldWithDetailFilterException;
import com.solberix.base.impl.function.AggFunctionManager;
import com.solberix.constant.Type;
import com.solberix.direct.expression.gather.ExpressionCheckCollector;
import com.solberix.expression.impl.exception.ExpressionExceptionConstants;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NodeCheckCollector extends ExpressionCheckCollector<JudgeResult> {

    private FormulaProperty property;
    private Map<String, DisaggregateProjection> params;
    private JudgeAggNodeCollector judgeAggNodeCollector;

    public NodeCheckCollector(Map<String, DisaggregateProjection> params,  FormulaProperty property) {
        this.params = params;
        this.property = property;
        // Runs after both fields are assigned because it reads them.
        initJudgeAggNodeVisitor();

    }

    private void initJudgeAggNodeVisitor(){
        // Inverts params so each projection maps back to its parameter name; if two names share
        // one projection, the name put last wins.
        Map<DisaggregateProjection, Boolean> aggFormulaMap = property.getAggFormula();
        Map<DisaggregateProjection, String> mapKey = new HashMap<>(params.size());
        params.forEach((key, projection)->{
            String s = mapKey.put(projection, key);
        });
        List<String> aggVariableList = new ArrayList<>();
        aggFormulaMap.forEach((projection, isAgg)->{
            // Only projections flagged true become aggregate variable names.
            if (isAgg) {
                aggVariableList.add(mapKey.get(projection));
            }
        });
        // The property's constants serve as the dual-name map.
        judgeAggNodeCollector = new JudgeAggNodeCollector(aggVariableList, property.getConstants());
    }

    @Override
    protected FormulaNodeVisitor<JudgeResult> createFormulaNodeVisitor() {
        return new NodeVisitor();
    }

    private class NodeVisitor implements FormulaNodeVisitor<JudgeResult> {



        @Override
        public JudgeResult visit(ConstantNode constantNode) {
            return judgeAggNodeCollector.check(constantNode);
        }

        @Override
        public JudgeResult visit(VariableNode variableNode) {
            // This applies only when the variable is the root node: a field with a detail filter
            // that stands alone must be flagged as aggregate.
            if (variableNode.isRoot() && withDetailFilter(variableNode)) {
                if (!isAggField(variableNode.getName())) {
                    gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER, ExpressionExceptionConstants.ErrorMessage.DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER_VAR);
                }
            }
            return judgeAggNodeCollector.check(variableNode);
        }

        @Override
        public JudgeResult visit(FunctionNode functionNode) {
            // The whole subtree is handed to the inner collector for classification; only the
            // detail-filter check below is added here.
            JudgeResult judgeResult = isAggNode(functionNode);
            boolean isAgg = judgeResult.likeAggNoDual();
            checkDetailFilter(functionNode, isAgg);
            return judgeResult;
        }


        private boolean withDetailFilter(VariableNode variableNode) {
            Boolean hasDetailFilter = property.getDetailFilterMap().get(variableNode.getName());
            // Names absent from the detail-filter map count as unfiltered.
            if(hasDetailFilter == null) {
                return false;
            }
            return hasDetailFilter;
        }

        /**
         * A function whose subtree holds any detail-filtered variable must aggregate. For example,
         * f(x) with x filtered gathers an error, while an aggregate result passes.
         */
        private  void checkDetailFilter(FunctionNode node, boolean isAgg) throws FieldWithDetailFilterException {
            boolean hasDetailFilter = hasDetailFilter(node);
            if (hasDetailFilter) {
                if (!isAgg) {
                    gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER,
                            String.format(ExpressionExceptionConstants.ErrorMessage.DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER_FUN, node.getName()));
                }
            }
        }

        /**
         * Recursive: returns true when any variable beneath the node has a detail filter;
         * constants and other node kinds give false.
         */
        private  boolean hasDetailFilter(FormulaNode node) throws FieldWithDetailFilterException {
            if(node instanceof FunctionNode){
                FunctionNode functionNode = (FunctionNode) node;
                String name = node.getName();
                boolean childHasDetailFilter = false;
                // All children are visited with no early exit, so aggregate functions nested
                // deeper down are also checked.
                for(int i = 0 ; i < functionNode.getChildrenSize(); i++){
                    FormulaNode childrenNode = functionNode.getChildrenNode(i);
                    boolean hasDetailFilter = hasDetailFilter(childrenNode);
                    if(hasDetailFilter) {
                        childHasDetailFilter = true;
                    }
                }
                // An aggregate function over filtered fields may not take a function as its first
                // argument; a filtered variable as the first argument is accepted.
                if(AggFunctionManager.INSTANCE.isAggFunction(name)&& childHasDetailFilter) {
                    // Checked only when Java assertions are enabled.
                    assert functionNode.getChildrenSize() > 0;
                    if (functionNode.getChildrenNode(0) instanceof FunctionNode) {
                        gatherErrorMessage(ExpressionExceptionConstants.ErrorCode.DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER,
                                String.format(ExpressionExceptionConstants.ErrorMessage.DIS_AGGRESSIVE_FUNCTION_HAS_FIELD_WITH_DETAIL_FILTER_FUN, node.getName()));
                    }
                }
                return childHasDetailFilter;
            } else if(node instanceof VariableNode) {
                return withDetailFilter((VariableNode) node);
            } else {
                return false;
            }
        }

        private  JudgeResult isAggNode(FormulaNode node){
            return judgeAggNodeCollector.check(node);
        }

        private boolean isAggField(String name) {
            // Looks up the parameter's projection and reads its aggregate flag, cast to a Boolean.
            return (boolean) CastUtils.cast(property.getAggFormula().get(params.get(name)), Type.Bool);
        }
    }

}
