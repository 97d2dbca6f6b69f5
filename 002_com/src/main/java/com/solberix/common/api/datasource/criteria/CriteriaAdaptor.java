package com.solberix.common.api.datasource.criteria;

/**
 * The returned criteria replaces the root criteria passed to the next adaptor.
 */
public interface CriteriaAdaptor<C> {
    /**
     * 修改runner中的CID
     *
     * @param rootCriteria
     * @param properties
     * @return
     */
    C adapt(C rootCriteria, CriteriaAdaptorProperty properties);
}
