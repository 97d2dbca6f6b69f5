/*
 * Translates sort orders in the same way as the condition visitor. Orders bound to a target are
 * rebuilt with the target found in targetMap, while the other orders are returned as the same
 * instance.
 */
package com.solberix.base.spider.formula;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;

import java.util.Map;

public class TargetTranslateBIOrderVisitor implements BIOrderVisitor<BIOrder>{
    public Map<BITarget,BITarget> targetMap;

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

        // The header of a target order is the target itself, and the sort type is kept.
        return new BITargetOrder(targetMap.get(order.getHeader()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionTargetOrder order) {

        // Here the dimension stays as the header and the gist target is remapped. A missing key
        // gives null.
        return new BIDimensionTargetOrder(order.getHeader(), targetMap.get(order.getGist()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionCustomOrder order) {

        return order;
    }
}
