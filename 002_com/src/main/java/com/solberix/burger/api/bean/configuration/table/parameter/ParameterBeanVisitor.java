/*
 * Visitor over the three parameter bean classes, each visit returning T.
 */
package com.solberix.burger.api.bean.configuration.table.parameter;

public interface ParameterBeanVisitor<T> {

    T visit(NumberParameterBean bean);

    T visit(StringParameterBean bean);

    T visit(DateParameterBean bean);

}
