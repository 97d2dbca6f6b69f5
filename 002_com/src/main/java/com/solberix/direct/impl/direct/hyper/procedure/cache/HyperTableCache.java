/*
 * Specializes TableCache so that queries take HyperCriteria as their criteria.
 */
package com.solberix.direct.impl.direct.hyper.procedure.cache;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;

public interface HyperTableCache<T> extends TableCache<T,HyperCriteria> {

}
