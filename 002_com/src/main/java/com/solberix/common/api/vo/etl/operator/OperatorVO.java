/*
 * Contract for ETL operators as value objects, dispatching through OperatorVOVisitor.
 */
package com.solberix.common.api.vo.etl.operator;

import com.solberix.common.api.vo.VO;
import com.solberix.common.api.vo.etl.OperatorVOVisitor;

/**
 * An ETL operator as a value object, with its type code.
 */
public interface OperatorVO extends VO {

    /**
     * Numeric code of the operator kind.
     */
    int getType();

    <T> T accept(OperatorVOVisitor<T> visitor);
}
