/*
 * Default JEP ParserVisitor in which every visit overload throws UnSupportFormulaNodeException
 * naming the node type. Subclasses override only the node kinds they handle, so any other kind
 * fails at once instead of yielding null.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.expression.impl.exception.UnSupportFormulaNodeException;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * T lets overrides narrow ParserVisitor's Object return to a concrete type, such as FormulaNode in
 * JepNodeTranslator.
 */
public class AbstractJepFunctionParserVisitor<T> implements ParserVisitor {

    @Override
    public T visit(SimpleNode node, Object data) {
        throw new UnSupportFormulaNodeException("UnSupport SimpleNode");
    }

    @Override
    public T visit(ASTStart node, Object data) {
        throw new UnSupportFormulaNodeException("UnSupport ASTStart");
    }

    @Override
    public T visit(ASTFunNode astFunNode, Object data) {
        throw new UnSupportFormulaNodeException("UnSupport ASTFunNode");
    }

    @Override
    public T visit(ASTVarNode node, Object data) {
        throw new UnSupportFormulaNodeException("UnSupport ASTVarNode");
    }

    @Override
    public T visit(ASTConstant node, Object data) {
        throw new UnSupportFormulaNodeException("UnSupport ASTConstant");
    }
}
