/*
 * Base for formula checks that keep going after an error: the visitor from
 * createFormulaNodeVisitor walks the parsed tree and records problems through gatherErrorMessage.
 * check then raises them all at once as one DirectFormulaParseCollectorException.
 */
package com.solberix.direct.expression.gather;

import com.solberix.direct.exception.DirectFormulaParseCollectorException;
import com.solberix.direct.exception.ExpressionErrorInfo;
import com.solberix.expression.impl.parse.node.FormulaNode;
import com.solberix.expression.impl.parse.visit.FormulaNodeVisitor;
import com.solberix.utils.CollectionUtils;
import com.fr.log.FineLoggerFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Direct表达式的检查
 */
public abstract class ExpressionCheckCollector<T> implements ExceptionCollector {
    /**
     * Only added to, never cleared, so errors from earlier check calls on the same instance are
     * raised again; use a fresh collector per check.
     */
    private List<ExpressionErrorInfo> errorInfos;

    public ExpressionCheckCollector() {
        this.errorInfos = new ArrayList<>();
    }

    @Override
    public void gatherErrorMessage(String errorCode, String errorMessage) {
        // Errors are stored without a position.
        CollectionUtils.putIfAbsent(errorInfos, new ExpressionErrorInfo(errorCode, errorMessage));
    }

    @Override
    public void throwException() {
        // Does nothing when no error was gathered; otherwise each error is logged before the whole
        // list is thrown.
        if (CollectionUtils.isNotEmpty(errorInfos)) {
            errorInfos.stream().forEach(errorInfos -> FineLoggerFactory.getLogger().error(errorInfos.toString()));
            throw new DirectFormulaParseCollectorException(errorInfos);
        }
    }

    /**
     * throwException runs in finally, so gathered errors replace a successful result, and also
     * replace any exception the visitor threw.
     */
    public T check(FormulaNode formulaNode) {
        try {
            return formulaNode.accept(createFormulaNodeVisitor());
        } finally {
            this.throwException();
        }
    }

    protected abstract FormulaNodeVisitor<T> createFormulaNodeVisitor();
}
