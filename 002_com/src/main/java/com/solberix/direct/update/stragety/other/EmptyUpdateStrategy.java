/*
 * Drops empty-string constants during a formula update. match walks the node with a visitor: a
 * constant node matches only when its constant equals the empty string, and variable and function
 * nodes never match. update then returns the NULL value inherited from AbstractUpdateStrategy in
 * place of the matched node.
 */
package com.solberix.direct.update.stragety.other;

import com.solberix.direct.update.DefaultStrategyKey;
import com.solberix.direct.update.StrategyKey;
import com.solberix.direct.update.context.FormulaUpdateContext;
import com.solberix.direct.update.stragety.AbstractUpdateStrategy;
import com.solberix.expression.impl.parse.node.ConstantNode;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.expression.impl.parse.node.VariableNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.fr.general.ComparatorUtils;

public class EmptyUpdateStrategy extends AbstractUpdateStrategy {
    private static final String KEY_NAME = "EMPTY_OTHER";
    public static final StrategyKey key = new DefaultStrategyKey(KEY_NAME);

    public EmptyUpdateStrategy() {
        super(key);
    }

    @Override
    public boolean match(FormulaNode updated) {
        return updated.accept(new FormulaNodeVisitor<Boolean>() {
            @Override
            public Boolean visit(ConstantNode constantNode) {
                // Only an exactly empty constant matches; a constant holding a space or any other
                // text does not.
                return ComparatorUtils.equals("", constantNode.getConstant());
            }

            @Override
            public Boolean visit(VariableNode variableNode) {
                return false;
            }

            @Override
            public Boolean visit(FunctionNode functionNode) {
                return false;
            }
        });
    }

    @Override
    public FormulaNode update(FormulaNode updated, FormulaUpdateContext context) {
        // context.updateChild is not called here, so the update stops at this node and the matched
        // node is not carried forward.
        return NULL;
    }
}
