/*
 * Accepts the criteria only when there are no BI orders or every order is a plain dimension order.
 * Gist, target, dimension-by-target and custom orders each make the rule fail, decided by a
 * visitor that returns a fixed answer for each order class.
 */
package com.solberix.booster.flow.strategy;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.utils.EmptyUtils;

public class BIOrderRule implements Rule<BICriteria> {
    @Override
    public boolean match(BICriteria biCriteria) {
        if (EmptyUtils.isEmpty(biCriteria.getBIOrders())) {
            return true;
        }
        // A single unsupported order fails the whole criteria. The boxed Boolean from the visitor
        // is unboxed by allMatch.
        return biCriteria.getBIOrders().stream().allMatch(this::isBIOrderSupport);
    }


    /**
     * Builds a new anonymous visitor on each call. Only the BIDimensionOrder branch returns true.
     */
    private Boolean isBIOrderSupport(BIOrder biOrder) {
        return biOrder.accept(new BIOrderVisitor<Boolean>() {
            @Override
            public Boolean visit(BIDimensionGistOrder biDimensionGistOrder) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionOrder biDimensionOrder) {
                return true;
            }

            @Override
            public Boolean visit(BITargetOrder biTargetOrder) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionTargetOrder biDimensionTargetOrder) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionCustomOrder biDimensionCustomOrder) {
                return false;
            }
        });
    }

    @Override
    public boolean breakWhileTrue() {
        return false;
    }
}
