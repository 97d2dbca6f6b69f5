/*
 * Turns a target's own sort into a BIOrder on that target for BIOrderParser. Only a CommonSort
 * produces an order, and only when its type is ASC or DESC and its target id resolves to a
 * BITarget equal to the one this visitor was built with; CustomSort and FieldSort always return
 * null.
 */
package com.solberix.base.direct.impl.parser.order;

import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionSortVisitor;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.direct.impl.parser.targets.TargetParser;

public class TargetSortToBIOrderVisitor implements DimensionSortVisitor<BIOrder> {
    private BITarget biTarget;
    private TargetParser targetParser;

    public TargetSortToBIOrderVisitor(BITarget biTarget,
                                      TargetParser targetParser) {
        this.biTarget = biTarget;
        this.targetParser = targetParser;
    }

    @Override
    public BIOrder visit(CommonSort sort) {
        BIOrderType biOrderType = getBIOrderType(sort.getSortType());
        // If target T1 carries a sort naming target T2, the lookup returns T2, which is not equal
        // to T1, so the result is null and T1 gets no order.
        BITarget biTarget = targetParser.getBITargetByKey(sort.getTargetId());
        if (biOrderType != null && biTarget != null && biTarget.equals(this.biTarget)) {
            // The target looked up here equals the field, so the order is placed on the same
            // target the visitor was built for.
            return BIRestrictions.order(biTarget, biOrderType);
        } else {
            return null;
        }
    }

    @Override
    public BIOrder visit(CustomSort sort) {
        return null;
    }

    @Override
    public BIOrder visit(FieldSort sort) {
        return null;

    }

    /**
     * Any sort type other than DESC or ASC maps to null, which causes visit(CommonSort) to return
     * no order.
     */
    private BIOrderType getBIOrderType(WidgetSortType sortType) {
        if (WidgetSortType.DESC == sortType) {
            return BIOrderType.DESC;
        } else if (WidgetSortType.ASC == sortType) {
            return BIOrderType.ASC;
        }
        return null;
    }
}
