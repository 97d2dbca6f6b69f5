/*
 * Empty subclass of ExpressionException that adds no fields or behaviour.
 */
package com.solberix.direct.jep.adaptor;

import com.solberix.expression.impl.exception.ExpressionException;

public class FunctionParserVisitor extends ExpressionException {

}
