/*
 * Base JEP ParserVisitor in which every visit method throws UnSupportFormulaNodeException naming
 * the node kind. A subclass overrides only the node types it supports, and any other node that
 * reaches it fails instead of returning null. The generic T narrows ParserVisitor's Object return
 * type covariantly.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.exception.UnSupportFormulaNodeException;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * This class is designed to translate org.nfunk.jep.Node(It's the only visitor interface) to specified visitor(FormulaNodeVisitor in JEP)
 *
 */
public class AbstractJepFunctionParserVisitor<T> implements ParserVisitor {

    @Override
    public T visit(SimpleNode node, Object data) {
        throw new UnSupportFormulaNodeException("UnSupport SimpleNode");
    }

    @Override
    public T visit(ASTStart node, Object data) {
        // No subclass in this document overrides ASTStart, so visiting a parse root through any of
        // them throws here.
        throw new UnSupportFormulaNodeException("UnSupport ASTStart");
    }

    @Override
    public T visit(ASTFunNode node, Object data) {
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
