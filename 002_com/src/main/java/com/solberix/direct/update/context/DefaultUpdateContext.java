/*
 * Drives the tree rewrite for one formula: for a node it asks the registered strategies in turn
 * and applies the first that matches, falling back to a DefaultUpdateStrategy. Strategies receive
 * this context back, so they can infer node types through the FormulaTypeCheckCollector built from
 * the parameter types and recurse into children with updateChild, which calls update on each
 * child.
 */
package com.solberix.direct.update.context;

import com.solberix.constant.Type;
import com.solberix.direct.formula.check.verifier.type.FormulaTypeCheckCollector;
import com.solberix.direct.update.UpdateStrategyFactory;
import com.solberix.direct.update.stragety.FunctionUpdateStrategy;
import com.solberix.direct.update.stragety.other.DefaultUpdateStrategy;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.field.result.CheckTypeFactory;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class DefaultUpdateContext implements FormulaUpdateContext {
    /**
     * The context handed to every strategy; it is this same object, so strategies reach its
     * collector and its update dispatch.
     */
    private FormulaUpdateContext that = this;
    private FormulaTypeCheckCollector formulaTypeCheckCollector;

    /**
     * Converts each parameter's Type to a CheckType so the collector can resolve variable types by
     * name.
     */
    public DefaultUpdateContext(Map<String, Type> params) {
        Map<String, CheckType> map = new HashMap<>();
        for (Map.Entry<String, Type> entry : params.entrySet()) {
            map.put(entry.getKey(), CheckTypeFactory.create(entry.getValue()));
        }
        formulaTypeCheckCollector = new FormulaTypeCheckCollector(map);
    }

    @Override
    public FormulaNode update(FormulaNode node) {
        // A fresh DefaultUpdateStrategy is created whenever no registered strategy matches the
        // node.
        Optional<FunctionUpdateStrategy> first = UpdateStrategyFactory.getStrategies().stream().filter(strategy -> strategy.match(node)).findFirst();
        return first.orElseGet(DefaultUpdateStrategy::new).update(node, that);
    }

    @Override
    public CheckType type(FormulaNode node) {
        return formulaTypeCheckCollector.check(node);
    }

    @Override
    public boolean check(FormulaNode node) {
        // Succeeds only if type inference throws no Exception; failures are logged and reported as
        // false rather than propagated.
        try {
            type(node);
            return true;
        } catch (Exception e) {
            FineLoggerFactory.getLogger().error(e.getMessage(), e);
            return false;
        }
    }

    @Override
    public FormulaNode updateChild(FormulaNode node) {
        // Only the node's children go through update; the node itself is rebuilt with the same
        // operator, name and root flag, while constant and variable leaves are returned as they
        // are.
        return node.accept(new FormulaNodeVisitor<FormulaNode>() {
            @Override
            public FormulaNode visit(ConstantNode constantNode) {
                return constantNode;
            }

            @Override
            public FormulaNode visit(VariableNode variableNode) {
                return variableNode;
            }

            @Override
            public FormulaNode visit(FunctionNode functionNode) {
                List<FormulaNode> childFormula = new ArrayList<>();
                for (int i = 0; i < functionNode.getChildrenSize(); i++) {
                    FormulaNode childrenNode = functionNode.getChildrenNode(i);
                    childFormula.add(update(childrenNode));
                }
                return new DefaultFunctionNode(childFormula, functionNode.getOperator(), functionNode.getName(), functionNode.isRoot());
            }
        });
    }
}
