/*
 * Bundles what a page computation reads: the dimension and target containers, sort scope, page
 * limit, expander and filter index.
 */
package com.solberix.booster.context;

import com.solberix.api.bicriteria.expander.Expander;
import com.solberix.base.gvi.GroupValueIndex;

public interface PageContext {

    DimensionContainer getDimensionContainer();

    TargetContainer getTargetContainer();

    DimensionScope getDimensionScope();

    PageLimit getPageLimit();

    Expander getExpander();

    GroupValueIndex getFilterGVI();

}
