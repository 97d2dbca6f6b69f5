package com.solberix.expression.impl.operator;

/**
 * DefaultFunctionNode counts a node as an operator node only when its operator is non-null.
 */
public interface ExpressionOperator {
    /**
     * 获取公式操作符名字
     *
     * @return 公式操作符名字 例如+ - * /
     */
    String getName();
}
