/*
 * Turns a parsed FunctionNode and its already-rendered argument strings back into formula text by
 * trying an ordered chain of parsers. The first parser whose accept returns true renders the call.
 * A lazily built, process-wide instance starts with the operator parser first and the catch-all
 * default parser last.
 */
package com.solberix.expression.api.creator;

import com.solberix.exception.UnsupportedEngineException;
import com.solberix.expression.impl.creator.ASTFunNodeFormulaParser;
import com.solberix.expression.impl.creator.DefaultFunNodeFormulaParser;
import com.solberix.expression.impl.creator.OperatorFunNodeFormulaParser;
import com.solberix.expression.impl.parse.node.FunctionNode;
import com.solberix.utils.data.NullUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 公式解析
 */
public class FormulaCreator {
    private static FormulaCreator instance;
    private List<ASTFunNodeFormulaParser> parsers = new ArrayList<ASTFunNodeFormulaParser>();

    private FormulaCreator() {
    }

    public static FormulaCreator getInstance() {
        // Locking on every call makes the check and the build one atomic step, so two threads
        // cannot each build and seed their own instance.
        synchronized (FormulaCreator.class) {
            if (NullUtils.isNull(instance)) {
                instance = new FormulaCreator();
                instance.addLast(new OperatorFunNodeFormulaParser());
                instance.addLast(new DefaultFunNodeFormulaParser());
            }
        }
        return instance;
    }

    public FormulaCreator add(ASTFunNodeFormulaParser parser) {
        // Inserts just before the last entry so the default parser, which accepts every node,
        // stays at the end; e.g. [operator, default] plus X becomes [operator, X, default].
        parsers.add(parsers.size() - 1, parser);
        return this;
    }

    private FormulaCreator addLast(ASTFunNodeFormulaParser parser) {
        parsers.add(parsers.size(), parser);
        return this;
    }

    public String create(FunctionNode node, String... paras) {
        for (ASTFunNodeFormulaParser parser : parsers) {
            if (parser.accept(node)) {
                return parser.parse(node.getName(), paras);
            }
        }
        // Reached only when no parser in the chain accepts the node.
        throw new UnsupportedEngineException();
    }
}
