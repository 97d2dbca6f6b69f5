package com.solberix.api.criterion.projection;

import java.util.Map;

/**
 * A projection computed from named parameter projections (a formula).
 */
public interface ParaExpression<P extends Projection> extends Projection {
    Map<String, P> getParas();
}
