/*
 * Rebuilds a sort order with its BITarget references replaced through targetMap, in the same way
 * the condition visitor rebuilds conditions. Only BITargetOrder, through its header, and
 * BIDimensionTargetOrder, through its gist, are remapped into new objects. Every other order kind
 * is returned as the same instance.
 */
package com.solberix.base.direct.formula;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;

import java.util.Map;

public class TargetTranslateBIOrderVisitor implements BIOrderVisitor<BIOrder> {
    public Map<BITarget, BITarget> targetMap;

    public TargetTranslateBIOrderVisitor(Map<BITarget, BITarget> targetMap) {
        this.targetMap = targetMap;
    }

    @Override
    public BIOrder visit(BIDimensionGistOrder order) {
        return order;
    }

    @Override
    public BIOrder visit(BIDimensionOrder order) {
        return order;
    }

    @Override
    public BIOrder visit(BITargetOrder order) {
        return new BITargetOrder(targetMap.get(order.getHeader()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionTargetOrder order) {
        // The dimension header and the sort type are copied; the gist is the target that passes
        // through targetMap, and an absent key gives null.
        return new BIDimensionTargetOrder(order.getHeader(), targetMap.get(order.getGist()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionCustomOrder order) {
        return order;
    }
}
