/*
 * Extends the all-field projection list of a BICriteria's underlying BaseCriteria with the
 * projections that its BI orders reference. The constructor hands the base criteria to the parent
 * class. parseCriteriaProjection then appends whatever parseBIOrder collects by running each order
 * through one shared BIOrderProjectionVisitor.
 */
package com.solberix.api.bicriteria;

import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.criterion.BaseCriteriaAllFieldHelper;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.biorders.BIOrderProjectionVisitor;
import com.solberix.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public class BICriteriaAllFieldHelper extends BaseCriteriaAllFieldHelper {
    private BICriteria biCriteria;
    private BIOrderVisitor<List<Projection>> biOrderProjectionVisitor;

    public BICriteriaAllFieldHelper(BICriteria biCriteria) {
        super(biCriteria.getBaseCriteria());
        this.biCriteria = biCriteria;
        this.biOrderProjectionVisitor = new BIOrderProjectionVisitor();
    }

    @Override
    protected List<Projection> parseCriteriaProjection() {
        List<Projection> projectionList = super.parseCriteriaProjection();
        // The parent's list is passed to putAllIfNotNull together with the order projections, and
        // that same parent list instance is what gets returned.
        CollectionUtils.putAllIfNotNull(projectionList, parseBIOrder());
        return projectionList;
    }

    private List<Projection> parseBIOrder() {
        // A null or empty order list yields a new empty list rather than null.
        if (CollectionUtils.isEmpty(biCriteria.getBIOrders())) {
            return new ArrayList<>();
        }
        return biCriteria.getBIOrders().stream()
                .map(biOrder -> biOrder.accept(biOrderProjectionVisitor))
                .flatMap(Collection::stream)
                .collect(Collectors.toList());
    }
}
