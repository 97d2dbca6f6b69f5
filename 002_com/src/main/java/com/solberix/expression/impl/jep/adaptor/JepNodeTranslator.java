/*
 * Converts one JEP Node into its matching adaptor FormulaNode by dispatching it through a private
 * visitor. That visitor's methods construct the wrapper and do not traverse any children.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.exception.UnSupportFormulaNodeException;
import com.solberix.expression.impl.parse.node.FormulaNode;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

public class JepNodeTranslator {

    /**
     * This class is designed to translate Node to FormulaNode
     *
     */
    private static class TranslateVisitor extends AbstractJepFunctionParserVisitor<FormulaNode> {

        @Override
        public FormulaNode visit(ASTFunNode astFunNode, Object data) {
            return new JepFunctionNode(astFunNode);
        }

        @Override
        public FormulaNode visit(ASTVarNode astVarNode, Object data) {
            return new JepVariableNode(astVarNode);
        }

        @Override
        public FormulaNode visit(ASTConstant astConstant, Object data) {
            return new JepConstantNode(astConstant);
        }


    }

    /**
     * A new visitor is created on each call. ASTStart or SimpleNode input reaches the base visitor
     * and throws UnSupportFormulaNodeException directly, while a ParseException from jjtAccept is
     * rewrapped with the node's class name.
     */
    public static FormulaNode translate(Node currentNode) {
        try {
            return (FormulaNode) currentNode.jjtAccept(new TranslateVisitor(), null);
        } catch (ParseException e) {
            throw new UnSupportFormulaNodeException(e, "UnSupport Node: {}", currentNode.getClass().getName());
        }
    }

}
