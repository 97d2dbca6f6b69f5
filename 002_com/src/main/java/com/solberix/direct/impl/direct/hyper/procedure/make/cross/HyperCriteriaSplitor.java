/*
 * Splits one hyper criteria into an x-axis criteria and a y-axis criteria. Call spilt first, then
 * the getters. spilt copies the x and y dimensions and gives each order to every axis whose
 * dimensions contain that order's basic dimension, counting gist orders per axis. Orders that are
 * not AbstractHyperOrder go to both axes. The getters build criteria from builders seeded with the
 * original, replacing only dimensions and orders.
 */
package com.solberix.direct.impl.direct.hyper.procedure.make.cross;

import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteria;
import com.solberix.direct.impl.direct.hyper.hypercriteria.HyperCriteriaBuilder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.AbstractHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionCustomHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionGistHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionMeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.HyperOrderVisitor;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.MeasureHyperOrder;
import com.solberix.selector.api.projection.Dimension;

import java.util.ArrayList;
import java.util.List;

public class HyperCriteriaSplitor {
    private HyperCriteria biCriteria;
    private HyperCriteriaBuilder xBuilder;
    private HyperCriteriaBuilder yBuilder;

    private List<Dimension> xDimensions;
    private List<Dimension> yDimensions;
    private List<HyperOrder> xOrders;
    private List<HyperOrder> yOrders;
    /**
     * Number of gist orders assigned to each axis; stays zero until spilt runs.
     */
    private int xGistOrder;
    private int yGistOrder;

    public HyperCriteriaSplitor(HyperCriteria biCriteria) {
        this.biCriteria = biCriteria;
        // Both builders start from the full original criteria, so everything except dimensions and
        // orders carries over to each axis.
        xBuilder = new HyperCriteriaBuilder(biCriteria);
        yBuilder = new HyperCriteriaBuilder(biCriteria);
        xDimensions = new ArrayList<>();
        yDimensions = new ArrayList<>();
        yOrders = new ArrayList<>();
        xOrders = new ArrayList<>();
    }

    public HyperCriteriaSplitor spilt() {
        // Axis dimensions are copied only when the criteria has a dimension list at all; otherwise
        // both axes stay empty.
        if (biCriteria.getDimensions() != null) {
            xDimensions.addAll(biCriteria.getXDimensions());
            yDimensions.addAll(biCriteria.getYDimensions());
        }
        if (biCriteria.getOrders() != null) {
            for (int i = 0; i < biCriteria.getOrders().size(); i++) {
                HyperOrder hyperOrder = biCriteria.getOrders().get(i);
                if (hyperOrder instanceof AbstractHyperOrder) {
                    AbstractHyperOrder dimensionOrder = (AbstractHyperOrder) hyperOrder;
                    // An order whose basic dimension appears on both axes is added to both lists,
                    // while one whose dimension is on neither axis is dropped.
                    if (xDimensions.contains(dimensionOrder.getBasic())) {
                        xOrders.add(hyperOrder);
                        if (isGistOrder(dimensionOrder)) {
                            xGistOrder++;
                        }
                    }
                    if (yDimensions.contains(dimensionOrder.getBasic())) {
                        yOrders.add(hyperOrder);
                        if (isGistOrder(dimensionOrder)) {
                            yGistOrder++;
                        }
                    }
                } else {
                    // Orders that are not tied to a basic dimension apply to both axes.
                    yOrders.add(hyperOrder);
                    xOrders.add(hyperOrder);
                }
            }
        }
        return this;
    }

    private boolean isGistOrder(HyperOrder order) {
        // Only a DimensionGistHyperOrder counts as a gist order; every other visited type returns
        // false.
        return order.accept(new HyperOrderVisitor<Boolean>() {
            @Override
            public Boolean visit(DimensionGistHyperOrder order) {
                return true;
            }

            @Override
            public Boolean visit(DimensionHyperOrder order) {
                return false;
            }

            @Override
            public Boolean visit(MeasureHyperOrder order) {
                return false;
            }

            @Override
            public Boolean visit(DimensionMeasureHyperOrder order) {
                return false;
            }

            @Override
            public Boolean visit(DimensionCustomHyperOrder order) {
                return false;
            }
        });
    }

    /**
     * Before spilt runs, this yields criteria with empty dimension and order lists.
     */
    public HyperCriteria getXCriteria() {
        return xBuilder.setDimensions(xDimensions).setOrders(xOrders).build();
    }

    public HyperCriteria getYCriteria() {
        return yBuilder.setDimensions(yDimensions).setOrders(yOrders).build();
    }

    /**
     * Meaningful only after spilt has counted the orders.
     */
    public int getxGistOrder() {
        return xGistOrder;
    }

    public int getyGistOrder() {
        return yGistOrder;
    }
}
