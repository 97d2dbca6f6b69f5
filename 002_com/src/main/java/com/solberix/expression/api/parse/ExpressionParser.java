/*
 * Contract for turning formula text into a FormulaNode tree, failing with
 * ExpressionParseException.
 */
package com.solberix.expression.api.parse;

import com.solberix.expression.impl.exception.ExpressionParseException;
import com.solberix.expression.impl.parse.node.FormulaNode;

public interface ExpressionParser {
    FormulaNode parse() throws ExpressionParseException;
}
