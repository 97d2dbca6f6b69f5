/*
 * Rebuilds a BIOrder so its dimension header passes through one function and any BITarget it holds
 * passes through another. The sort type and the other values are copied. Each visit returns a new
 * order of the same kind.
 */
package com.solberix.base.direct.multi.visitor;

import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;

import java.util.function.Function;

public class BIOrderTranslateBIHeaderVisitor implements BIOrderVisitor<BIOrder> {
    private Function<BIDimension, BIDimension> translateBIDimension;
    private Function<BITarget, BITarget> translateBITarget;

    public BIOrderTranslateBIHeaderVisitor(Function<BIDimension, BIDimension> translateBIDimension,
                                           Function<BITarget, BITarget> translateBITarget) {
        this.translateBIDimension = translateBIDimension;
        this.translateBITarget = translateBITarget;
    }

    @Override
    public BIOrder visit(BIDimensionGistOrder order) {
        // Only the header is translated here. The gist is passed on as it is because it is not a
        // BITarget in this order type.
        return new BIDimensionGistOrder(this.translateBIDimension.apply(order.getHeader())
                , order.getGist(), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionOrder order) {
        return new BIDimensionOrder(this.translateBIDimension.apply(order.getHeader()), order.getType());
    }

    @Override
    public BIOrder visit(BITargetOrder order) {
        // A target order's header is a BITarget, so the target function maps it.
        return new BITargetOrder(this.translateBITarget.apply(order.getHeader()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionTargetOrder order) {
        // Here the gist is a BITarget, so it is translated together with the header. Ordering by a
        // target that was not mapped would point at the old measure.
        return new BIDimensionTargetOrder(this.translateBIDimension.apply(order.getHeader())
                , this.translateBITarget.apply(order.getGist()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionCustomOrder order) {
        // The custom value sequence is copied without translation; only the header changes.
        return new BIDimensionCustomOrder(this.translateBIDimension.apply(order.getHeader())
                , order.getCustomValues());
    }

}
