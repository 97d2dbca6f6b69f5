/*
 * Bridges JEP visitor callbacks to a FormulaNodeVisitor. Each of the three supported JEP node
 * kinds is wrapped in its matching adaptor node and handed on, and the wrapped visitor's result is
 * returned unchanged.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;

public class FormulaJepNodeVisitor<T> extends AbstractJepFunctionParserVisitor<T> {
    private FormulaNodeVisitor<T> formulaNodeVisitor;

    public FormulaJepNodeVisitor(FormulaNodeVisitor<T> formulaNodeVisitor) {
        this.formulaNodeVisitor = formulaNodeVisitor;
    }

    @Override
    public T visit(ASTConstant node, Object data) {
        // The data argument is dropped, and ASTStart or SimpleNode still fall through to the
        // throwing base methods.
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
