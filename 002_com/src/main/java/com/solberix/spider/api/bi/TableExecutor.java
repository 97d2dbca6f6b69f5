/*
 * Contract for an executor that turns BI filter criteria into a result of type T.
 */
package com.solberix.spider.api.bi;

import com.solberix.api.bicriteria.BICriteria;

public interface TableExecutor<T> {
    T execute(BICriteria filterFacets);
}
