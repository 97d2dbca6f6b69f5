/*
 * Adds a settable table key to PageInfo, so a page request also names the cached result it reads.
 */
package com.solberix.api.bicriteria.page;

import com.solberix.api.model.BITableKey;

/**
 * A page of the result of one BI table; the table key identifies the cached result pages come
 * from.
 */
public interface BIPageInfo extends PageInfo {

    BITableKey getBITableKey();

    void setBITableKey(BITableKey key);
}
