/*
 * Contract for rendering a function node as text: accept selects a node, parse renders it.
 */
package com.solberix.expression.impl.creator;

import com.solberix.expression.impl.parse.node.FunctionNode;

public interface ASTFunNodeFormulaParser {
    String parse(String functionName, String... paras);

    boolean accept(FunctionNode node);

}
