/*
 * Base for strategies that target function nodes by name: match accepts a FunctionNode whose name
 * equals any configured name, and update casts to FunctionNode before delegating to
 * updateFunction.
 */
package com.solberix.direct.update.stragety;

import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.expression.impl.field.result.CheckType;
import com.solberix.expression.impl.parse.node.DefaultFunctionNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.fr.general.ComparatorUtils;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

public abstract class AbstractFunctionUpdateStrategy extends AbstractUpdateStrategy {
    private String[] name;

    public AbstractFunctionUpdateStrategy(StrategyKey key, String... name) {
        super(key);
        this.name = name;
    }

    @Override
    public boolean match(FormulaNode updated) {
        if (updated instanceof FunctionNode) {
            return hasFunctionName((FunctionNode) updated, name);
        } else {
            return false;
        }
    }

    @Override
    public FormulaNode update(FormulaNode updated, FormulaUpdateContext context) {
        // The cast relies on update being called only after match succeeded, as
        // DefaultUpdateContext does; any other node would throw ClassCastException.
        return updateFunction((FunctionNode) updated, context);
    }

    public abstract FormulaNode updateFunction(FunctionNode node, FormulaUpdateContext context);

    /**
     * Returns true on the first configured name that ComparatorUtils.equalsIgnoreCase pairs with
     * the node's name, and false when none does or no names are given.
     */
    protected boolean hasFunctionName(FunctionNode node, String... checkNames) {
        String name = node.getName();
        for (int i = 0; i < checkNames.length; i++) {
            if (ComparatorUtils.equalsIgnoreCase(checkNames[i], name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * types must line up with the children by index and hold at least as many entries; each child
     * typed null becomes the ZERO node, so children (x, null) with types (Double, null) give (x,
     * 0), keeping operator, name and root flag.
     */
    public FunctionNode handleNullToZero(List<CheckType> types, FunctionNode functionNode) {
        List<FormulaNode> nodes = IntStream.range(0, functionNode.getChildrenSize()).mapToObj(index -> {
            if (types.get(index).isNull()) {
                return ZERO;
            } else {
                return functionNode.getChildrenNode(index);
            }
        }).collect(Collectors.toList());
        return new DefaultFunctionNode(nodes, functionNode.getOperator(), functionNode.getName(), functionNode.isRoot());
    }
}
