/*
 * Declares an ExpressionException subtype that adds no fields or methods.
 */
package com.solberix.expression.impl.jep.adaptor;

import com.solberix.expression.impl.exception.ExpressionException;

public class FunctionParserVisitor extends ExpressionException {


}
