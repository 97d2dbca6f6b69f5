/*
 * Narrows getHeader to BITarget by covariant return, so target condition headers need no cast.
 */
package com.solberix.api.bicriteria.bicondition.targets;

import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bitargets.BITarget;

/**
 * A filter on the values of a target.
 */
public interface BITargetCondition extends BICondition {
    @Override
    BITarget getHeader();
}
