/*
 * Visitor over ETL operator value objects; each concrete kind gets its own visit overload.
 */
package com.solberix.common.api.vo.etl;

import com.solberix.common.api.vo.etl.operator.AddNewColumnVO;

/**
 * Visits the kinds of ETL operator value object.
 *
 * @param <T> result type
 */
public interface OperatorVOVisitor<T> {

    T visit(AddNewColumnVO addNewColumnVO);
}
