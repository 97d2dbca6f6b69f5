/*
 * Binds the generic criteria adaptor contract to BaseCriteria.
 */
package com.solberix.common.api.datasource.criteria;

import com.solberix.api.criterion.BaseCriteria;

public interface BaseCriteriaAdaptor extends CriteriaAdaptor<BaseCriteria> {


}
