package com.solberix.direct.common.api.datasource.criteria;

import com.solberix.api.criterion.BaseCriteria;

/**
 * 适配器，对多种数据源统一criteria
 *
 */
public interface BaseCriteriaAdaptor extends CriteriaAdaptor<BaseCriteria> {
}
