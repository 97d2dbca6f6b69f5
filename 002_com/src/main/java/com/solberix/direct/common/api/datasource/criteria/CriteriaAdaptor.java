/*
 * Turns a criteria of type C into an adapted one, using the table and field context given.
 */
package com.solberix.direct.common.api.datasource.criteria;

public interface CriteriaAdaptor<C> {

    C adapt(C criteria, CriteriaAdaptorProperty property);
}
