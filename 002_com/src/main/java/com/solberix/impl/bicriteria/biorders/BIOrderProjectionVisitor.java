/*
 * Collects the projections an order needs. Only a dimension gist order produces any: its gist
 * projections, found through `BIGistProjectionVisitor`, then its header's projection. Every other
 * order kind yields a new empty list.
 */
package com.solberix.impl.bicriteria.biorders;

import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.bigist.BIGistProjectionVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class BIOrderProjectionVisitor implements BIOrderVisitor<List<Projection>> {

    @Override
    public List<Projection> visit(BIDimensionGistOrder order) {
        List<Projection> projectionList = new ArrayList<>();
        // A missing gist contributes nothing instead of failing.
        List<Projection> gistProjection = order.getGist() == null ? new ArrayList<Projection>() : order.getGist().accept(new BIGistProjectionVisitor());
        CollectionUtils.putAllIfNotNull(projectionList, gistProjection);
        // The header projection always comes after the gist projections and is skipped when null.
        CollectionUtils.putIfNotNull(projectionList, order.getHeader().getProjection());
        return projectionList;
    }

    /**
     * The remaining order kinds add no projections, and each call returns a fresh list the caller
     * may change.
     */
    @Override
    public List<Projection> visit(BIDimensionOrder order) {
        return new ArrayList<Projection>();
    }

    @Override
    public List<Projection> visit(BITargetOrder order) {
        return new ArrayList<Projection>();
    }

    @Override
    public List<Projection> visit(BIDimensionTargetOrder order) {
        return new ArrayList<Projection>();
    }

    @Override
    public List<Projection> visit(BIDimensionCustomOrder order) {
        return new ArrayList<Projection>();
    }
}
