/*
 * Formula projection whose text refers to parameter projections by map key, with P bounding the
 * kind of parameter.
 */
package com.solberix.api.criterion.projection;

import java.util.Map;

/**
 * A projection computed from named parameter projections (a formula).
 */
public interface ParaExpression<P extends Projection> extends Projection {
    /**
     * @return the formula text, naming its parameters by the keys of getParas()
     */
    String getFormula();

    Map<String, P> getParas();
}
