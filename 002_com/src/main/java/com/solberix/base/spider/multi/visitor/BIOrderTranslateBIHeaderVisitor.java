/*
 * Applies the same header translation to sort orders. Each visit builds a new order of the visited
 * class, sending the dimension or target header through the matching function and copying the sort
 * type and any other fields. Orders are flat, so there is no recursion. The two gist-carrying
 * orders differ: the dimension-target order's gist is a BITarget and is translated, while the gist
 * order's gist is copied.
 */
package com.solberix.base.spider.multi.visitor;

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

    public BIOrderTranslateBIHeaderVisitor(Function<BIDimension, BIDimension> translateBIDimension, Function<BITarget, BITarget> translateBITarget) {
        this.translateBIDimension = translateBIDimension;
        this.translateBITarget = translateBITarget;
    }

    @Override
    public BIOrder visit(BIDimensionGistOrder order) {
        // The gist here is copied untranslated, unlike the dimension-target order below.
        return new BIDimensionGistOrder(translateBIDimension.apply(order.getHeader()), order.getGist(), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionOrder order) {
        return new BIDimensionOrder(translateBIDimension.apply(order.getHeader()), order.getType());
    }

    @Override
    public BIOrder visit(BITargetOrder order) {
        return new BITargetOrder(translateBITarget.apply(order.getHeader()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionTargetOrder order) {
        // The gist of this order is a target, so it goes through translateBITarget while the
        // header uses the dimension function.
        return new BIDimensionTargetOrder(translateBIDimension.apply(order.getHeader()),translateBITarget.apply(order.getGist()), order.getType());
    }

    @Override
    public BIOrder visit(BIDimensionCustomOrder order) {
        // The custom value list is passed on as returned, with only the header translated.
        return new BIDimensionCustomOrder(translateBIDimension.apply(order.getHeader()), order.getCustomValues());
    }
}
