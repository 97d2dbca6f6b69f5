/*
 * Adapts a JEP ASTFunNode to FunctionNode. Children are wrapped through JepNodeTranslator on each
 * getChildrenNode call, so walking the tree builds fresh adaptors every time. Root status and the
 * JepOperator wrapper are captured once at construction.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.direct.jep.operator.JepOperator;
import com.solberix.expression.impl.operator.ExpressionOperator;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.Node;

public class JepFunctionNode implements FunctionNode {

    private ASTFunNode astFunNode;
    private ExpressionOperator operator;
    private boolean isRoot;


    public JepFunctionNode(ASTFunNode astFunNode) {
        this.astFunNode = astFunNode;
        init();
    }

    private void init() {
        // Both fields are set only for operator nodes; for a named function call isRoot stays
        // false and getOperator returns null, even when the call is the whole formula.
        if (astFunNode.isOperator()) {
            isRoot = astFunNode.jjtGetParent() instanceof ASTStart;
            operator = new JepOperator(astFunNode.getOperator());
        }
    }

    @Override
    public boolean isRoot() {
        return this.isRoot;
    }

    @Override
    public String getName() {
        return astFunNode.getName();
    }

    @Override
    public int getChildrenSize() {
        return astFunNode.jjtGetNumChildren();
    }

    @Override
    public FormulaNode getChildrenNode(int index) {
        // index follows JEP's child order and is passed straight to jjtGetChild.
        return translate(astFunNode.jjtGetChild(index));
    }

    @Override
    public boolean isOperator() {
        return astFunNode.isOperator();
    }

    @Override
    public ExpressionOperator getOperator() {
        return this.operator;
    }

    private FormulaNode translate(Node node) {
        return JepNodeTranslator.translate(node);
    }

}
