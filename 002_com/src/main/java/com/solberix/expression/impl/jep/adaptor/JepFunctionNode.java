/*
 * Wraps a JEP ASTFunNode as a FunctionNode. Children are not cached; each request translates the
 * child through JepNodeTranslator, so walking the tree builds adaptor objects lazily and afresh.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.jep.operator.JepOperator;
import com.solberix.expression.impl.operator.ExpressionOperator;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.node.FunctionNode;

import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.Node;

public class JepFunctionNode implements FunctionNode {
    private ASTFunNode astFunNode;
    private ExpressionOperator operator;
    private boolean root;

    public JepFunctionNode(ASTFunNode astFunNode) {
        this.astFunNode = astFunNode;
        init();
    }

    private void init() {
        // Only operator nodes get root and operator set. For a plain function call, root stays
        // false and getOperator returns null, even when the call sits directly under the start
        // node.
        if (astFunNode.isOperator()) {
            root = astFunNode.jjtGetParent() instanceof ASTStart;
            operator = new JepOperator(astFunNode.getOperator());
        }
    }

    @Override
    public boolean isRoot() {
        return this.root;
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
        // The index must lie within getChildrenSize. A new adaptor is built on every call, so two
        // calls with the same index return distinct objects.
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
