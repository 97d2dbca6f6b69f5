/*
 * Bridges JEP's parse tree to the project's FormulaNodeVisitor. Each constant, variable or
 * function node is wrapped in its Jep*Node adaptor and handed to the delegate, whose result is
 * returned unchanged.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;

public class FormulaJepNodeVisitor<T> extends AbstractJepFunctionParserVisitor<T> {
    /**
     * Delegate that gets adaptors, never raw JEP nodes; the data argument is not passed on.
     */
    private FormulaNodeVisitor<T> formulaNodeVisitor;

    public FormulaJepNodeVisitor(FormulaNodeVisitor<T> formulaNodeVisitor) {
        this.formulaNodeVisitor = formulaNodeVisitor;
    }

    @Override
    public T visit(ASTConstant node, Object data) {
        return formulaNodeVisitor.visit(new JepConstantNode(node));
    }

    @Override
    public T visit(ASTVarNode node, Object data) {
        return formulaNodeVisitor.visit(new JepVariableNode(node));
    }

    @Override
    public T visit(ASTFunNode node, Object data) {
        return formulaNodeVisitor.visit(new JepFunctionNode(node));
    }

}
