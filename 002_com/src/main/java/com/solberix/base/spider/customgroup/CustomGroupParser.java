/*
 * Converts the custom groups of a criteria into case-when projections using the default accept-all
 * strategy.
 */
package com.solberix.base.spider.customgroup;

import com.solberix.api.bicriteria.BICriteria;

public class CustomGroupParser {
    public BICriteria parse(BICriteria biCriteria) {
        return new CustomGroupToCaseWhenTransformer().transform(biCriteria);
    }
}
