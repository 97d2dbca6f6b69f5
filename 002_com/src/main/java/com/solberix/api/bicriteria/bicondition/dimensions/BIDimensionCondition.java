/*
 * Narrows getHeader to BIDimension by covariant return, so code reading a dimension condition
 * needs no cast.
 */
package com.solberix.api.bicriteria.bicondition.dimensions;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;

/**
 * A filter on the groups of a dimension.
 */
public interface BIDimensionCondition extends BICondition {
    @Override
    BIDimension getHeader();
}
