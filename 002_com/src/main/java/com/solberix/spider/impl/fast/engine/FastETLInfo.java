/*
 * Pairs a base criteria with the ETL context it runs in, behind two getters.
 */
package com.solberix.spider.impl.fast.engine;

import com.solberix.api.criterion.BaseCriteria;
import com.solberix.api.etl.ETLContext;

public interface FastETLInfo {
    BaseCriteria getBaseCriteria();

    ETLContext getETLContext();
}
