/*
 * Turns a target's sort setting into a BIOrder on that same target, for BIOrderParser. Only common
 * sorts can give an order, and custom and field sorts return null.
 */
package com.solberix.base.spider.impl.parser.order;

import com.solberix.api.bicriteria.bicondition.BIRestrictions;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderType;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.base.api.widget.sort.CommonSort;
import com.solberix.base.api.widget.sort.CustomSort;
import com.solberix.base.api.widget.sort.DimensionSortVisitor;
import com.solberix.base.api.widget.sort.FieldSort;
import com.solberix.base.api.widget.sort.type.WidgetSortType;
import com.solberix.base.spider.impl.parser.targets.TargetParser;

public class TargetSortToBIOrderVisitor implements DimensionSortVisitor<BIOrder> {

    private BITarget biTarget;
    private TargetParser targetParser;

    public TargetSortToBIOrderVisitor(BITarget biTarget, TargetParser targetParser) {
        this.biTarget = biTarget;
        this.targetParser = targetParser;
    }

    /**
     * The sort's target id is looked up through targetParser and must resolve to a target equal to
     * the one this visitor was built for. For example, a sort stored on target A that names target
     * B gives null, as does a type other than ASC or DESC.
     */
    @Override
    public BIOrder visit(CommonSort sort) {
        BIOrderType biOrderType = getBIOrderType(sort.getSortType());
        BITarget biTarget = targetParser.getBITargetByKey(sort.getTargetId());
        if (biOrderType != null && biTarget != null && biTarget.equals(this.biTarget)) {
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
     * ASC and DESC map directly. Any other value, including null, gives null.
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
