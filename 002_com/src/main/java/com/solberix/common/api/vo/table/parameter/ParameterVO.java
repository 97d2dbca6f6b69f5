/*
 * Common type for the parameters of an SQL data set, each with a name and a default value, with
 * visitor dispatch to their concrete kind.
 */
package com.solberix.common.api.vo.table.parameter;

import com.solberix.common.api.vo.VO;

/**
 * A parameter of an SQL data set with its default value.
 */
public interface ParameterVO extends VO {

    /**
     * The parameter's name; implementations also use it in equals.
     */
    String getName();

    <T> T accept(ParameterVOVisitor<T> visitor);
}
