/*
 * Turns a JEP Node into the matching FormulaNode adaptor by double dispatch: jjtAccept calls the
 * TranslateVisitor overload for the node's runtime type, which wraps it.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.fr.log.FineLoggerFactory;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

public class JepNodeTranslator {
    /**
     * Start and plain SimpleNode instances fall through to the base class and throw
     * UnSupportFormulaNodeException.
     */
    private static class TranslateVisitor extends AbstractJepFunctionParserVisitor<FormulaNode> {
        @Override
        public FormulaNode visit(ASTFunNode node, Object data) {
            return new JepFunctionNode(node);
        }

        @Override
        public FormulaNode visit(ASTVarNode node, Object data) {
            return new JepVariableNode(node);
        }

        @Override
        public FormulaNode visit(ASTConstant node, Object data) {
            return new JepConstantNode(node);
        }
    }

    public static FormulaNode translate(Node node) {
        try {
            // A fresh visitor for each call; it holds no state. A ParseException from jjtAccept is
            // logged with the node class and rethrown as ExpressionParseException.
            return (FormulaNode) node.jjtAccept(new TranslateVisitor(), null);
        } catch (ParseException e) {
            FineLoggerFactory.getLogger().error("UnSupport Node: {}", node.getClass().getName());
            throw new ExpressionParseException(e, "UnSupport Node: {}", node.getClass().getName());
        }
    }
}
