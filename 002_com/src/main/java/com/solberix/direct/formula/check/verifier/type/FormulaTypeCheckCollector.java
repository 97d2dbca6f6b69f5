/*
 * Types a parsed formula tree bottom-up and collects parameter errors instead of stopping at the
 * first one. Constants and unknown variables are typed from their values, declared variables from
 * typeMap, and functions by FunctionTypeChecker from their children's types. After the walk, check
 * raises all gathered errors together.
 */
package com.solberix.direct.formula.check.verifier.type;

import com.solberix.direct.expression.gather.ExpressionCheckCollector;
import com.solberix.expression.impl.exception.FunctionParameterIllegalException;
import com.solberix.expression.impl.field.FunctionTypeStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public class FormulaTypeCheckCollector extends ExpressionCheckCollector<CheckType> {

    Map<String, CheckType> typeMap;
    /**
     * Passed unchanged to FunctionTypeChecker.checkType for each function node; the one-argument
     * constructor makes it return its input.
     */
    Function<FunctionTypeStrategy, FunctionTypeStrategy> callback;

    public FormulaTypeCheckCollector(Map<String, CheckType> typeMap) {
        super();
        this.typeMap = typeMap;
        this.callback = strategy -> strategy;
    }

    public FormulaTypeCheckCollector(Map<String, CheckType> typeMap, Function<FunctionTypeStrategy, FunctionTypeStrategy> callback) {
        super();
        this.typeMap = typeMap;
        this.callback = callback;
    }

    @Override
    protected FormulaNodeVisitor<CheckType> createFormulaNodeVisitor() {
        return new FormulaTypeVisitor();
    }

    private class FormulaTypeVisitor implements FormulaNodeVisitor<CheckType> {
        @Override
        public CheckType visit(ConstantNode constantNode) {
            Object constant = constantNode.getConstant();
            return FunctionTypeChecker.getValueTypeSimple(constant, false);
        }

        @Override
        public CheckType visit(VariableNode variableNode) {
            String name = variableNode.getName();
            // Declared parameter types take precedence over anything inferred from the node's own
            // value.
            if (typeMap.containsKey(name)) {
                return typeMap.get(name);
            } else {
                return FunctionTypeChecker.getValueTypeSimple(variableNode.getValue(), FunctionTypeChecker.isNull(name));
            }
        }

        @Override
        public CheckType visit(FunctionNode functionNode) {
            try {
                int childrenSize = functionNode.getChildrenSize();
                List<CheckType> childrenTypes = IntStream.range(0, childrenSize)
                        .mapToObj(functionNode::getChildrenNode)
                        .map(node -> node.accept(this))
                        .collect(Collectors.toList());
                return FunctionTypeChecker.checkType(functionNode, childrenTypes, callback);
            } catch (FunctionParameterIllegalException e) {
                // The error is recorded under code 61500001 and an error type is returned, so the
                // walk continues and later errors are also collected. Other exceptions propagate
                // out of check.
                gatherErrorMessage("61500001", e.getMessage());
            }
            return CheckTypeFactory.createError();
        }
    }
}
