/*
 * Extends PageInfo with an array of offset values for the page.
 */
package com.solberix.booster.context;

import com.solberix.api.bicriteria.page.PageInfo;

public interface BoosterPageInfo extends PageInfo {

    Object[] getOffsets();

}
