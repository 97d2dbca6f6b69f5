/*
 * One callback per order class, and BIRestrictions builds all five; BITargetOrder.accept calls
 * visit(BITargetOrder). A new order class needs a method here in every visitor.
 */
package com.solberix.api.bicriteria.biorders;

import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;

public interface BIOrderVisitor<T> {
    T visit(BIDimensionGistOrder order);

    T visit(BIDimensionOrder order);

    T visit(BITargetOrder order);

    T visit(BIDimensionTargetOrder order);

    T visit(BIDimensionCustomOrder order);
}
