/*
 * Splits one cross-table BICriteria into an X-axis criteria and a Y-axis criteria. spilt must run
 * before getXCriteria or getYCriteria. It sorts the dimensions by axis and sends each condition
 * and order to the axis of its header dimension. It also counts gist orders per axis and divides
 * the base criteria's projections by position. The getters then build each criteria from its own
 * builder and revise the target expand info with bounds that match that axis's slice of the
 * projections.
 */
package com.solberix.spider.impl.bi.model.cross;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.BICriteriaBuilder;
import com.solberix.api.bicriteria.bicondition.BICondition;
import com.solberix.api.bicriteria.bidimension.BIDimension;
import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.api.bicriteria.bitargets.BITarget;
import com.solberix.api.bicriteria.bitargets.property.TargetProperty;
import com.solberix.api.bicriteria.bitargets.property.TierTargetExpandIndexMap;
import com.solberix.api.criterion.BaseCriteriaBuilder;
import com.solberix.api.criterion.projection.Projection;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.spider.impl.executor.tier.revisor.CriteriaRevisorManager;
import com.solberix.spider.impl.executor.tier.revisor.OffsetExpandTargetPropertyUpdater;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

public class BICriteriaSplitor {

    private BICriteria biCriteria;
    private BICriteriaBuilder xBuilder;
    private BICriteriaBuilder yBuilder;
    /**
     * Stay null when the source has no base criteria. Their projections are cleared so that spilt
     * adds back only the ones for each axis.
     */
    private BaseCriteriaBuilder xBaseBuilder;
    private BaseCriteriaBuilder yBaseBuilder;
    private List<BIDimension> xDimensions;
    private List<BIDimension> yDimensions;
    private List<BICondition> xConditions;
    private List<BICondition> yConditions;
    private List<BIOrder> xOrders;
    private List<BIOrder> yOrders;
    /**
     * Number of gist orders whose header dimension is on the X axis, or on the Y axis for
     * yGistOrder; orders on neither axis are not counted.
     */
    private int xGistOrder;
    private int yGistOrder;

    public BICriteriaSplitor(BICriteria biCriteria) {
        this.biCriteria = biCriteria;
        xBuilder = new BICriteriaBuilder(biCriteria);
        yBuilder = new BICriteriaBuilder(biCriteria);
        if (biCriteria.getBaseCriteria() != null) {
            xBaseBuilder = new BaseCriteriaBuilder(biCriteria.getBaseCriteria()).setProjections(null);
            yBaseBuilder = new BaseCriteriaBuilder(biCriteria.getBaseCriteria()).setProjections(null);
        }
        xDimensions = new ArrayList<>();
        yDimensions = new ArrayList<>();
        yConditions = new ArrayList<>();
        xConditions = new ArrayList<>();
        yOrders = new ArrayList<>();
        xOrders = new ArrayList<>();
    }

    /**
     * Appends into the lists created by the constructor; those lists are never cleared here.
     */
    public BICriteriaSplitor spilt() {

        // Only getBIDimensions is checked for null, but the X and Y lists are read separately.
        if (biCriteria.getBIDimensions() != null) {
            xDimensions.addAll(biCriteria.getBIXDimensions());
            yDimensions.addAll(biCriteria.getBIYDimensions());
        }

        // A condition whose header is on neither axis goes to X only when hasNoYDimension holds,
        // and to Y otherwise.
        if (biCriteria.getBIConditions() != null) {
            for (int i = 0; i < biCriteria.getBIConditions().size(); i++) {
                BICondition biCondition = biCriteria.getBIConditions().get(i);
                if (xDimensions.contains(biCondition.getHeader())) {
                    xConditions.add(biCondition);
                } else if (yDimensions.contains(biCondition.getHeader())) {
                    yConditions.add(biCondition);
                } else if (hasNoYDimension()) {
                    xConditions.add(biCondition);
                } else {
                    yConditions.add(biCondition);
                }
            }
        }

        // An order whose header is on neither axis, such as a target order, is copied into both
        // axes.
        if (biCriteria.getBIOrders() != null) {
            for (int i = 0; i < biCriteria.getBIOrders().size(); i++) {
                BIOrder biOrder = biCriteria.getBIOrders().get(i);
                if (xDimensions.contains(biOrder.getHeader())) {
                    xOrders.add(biOrder);
                    if (isGistOrder(biOrder)) {
                        xGistOrder++;
                    }
                } else if (yDimensions.contains(biOrder.getHeader())) {
                    yOrders.add(biOrder);
                    if (isGistOrder(biOrder)) {
                        yGistOrder++;
                    }
                } else {
                    yOrders.add(biOrder);
                    xOrders.add(biOrder);
                }
            }
        }

        // Projections are laid out as the Y dimensions first, then the X dimensions, then shared
        // ones. With 2 Y, 3 X and 7 projections, positions 0-1 go to Y, 2-4 go to X, and 5-6 go to
        // both.
        if (biCriteria.getBaseCriteria() != null) {
            for (int i = 0; i < biCriteria.getBaseCriteria().getProjections().size(); i++) {
                Projection p = biCriteria.getBaseCriteria().getProjections().get(i);
                if (i < yDimensions.size()) {
                    yBaseBuilder.addProjection(p);
                } else if (i < xDimensions.size() + yDimensions.size()) {
                    xBaseBuilder.addProjection(p);
                } else {
                    yBaseBuilder.addProjection(p);
                    xBaseBuilder.addProjection(p);
                }
            }
        }

        return this;
    }

    /**
     * True only if every Y dimension index is expanded by at least one target's expand info. With
     * no Y dimensions the answer is true. With Y dimensions but no expand info it is false,
     * because noneMatch on an empty list is true.
     */
    private boolean hasNoYDimension() {
        List<TierTargetExpandIndexMap> list = biCriteria.getBITargets().stream().map(BITarget::getProperty).map(TargetProperty::getExpandInfo).filter(Objects::nonNull).collect(Collectors.toList());
        for (int i = 0; i < biCriteria.getBIYDimensions().size(); i++) {
            // Effectively final copy of the loop index for use in the lambda.
            int index = i;
            if (list.stream().noneMatch(expandMap -> expandMap.isExpand(index))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Only BIDimensionGistOrder answers true; every other order type answers false.
     */
    private boolean isGistOrder(BIOrder order) {
        return order.accept(new BIOrderVisitor<Boolean>() {
            @Override
            public Boolean visit(BIDimensionGistOrder order) {
                return true;
            }

            @Override
            public Boolean visit(BIDimensionOrder order) {
                return false;
            }

            @Override
            public Boolean visit(BITargetOrder order) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionTargetOrder order) {
                return false;
            }

            @Override
            public Boolean visit(BIDimensionCustomOrder order) {
                return false;
            }
        });
    }

    /**
     * X projections sit after the Y ones, so the updater gets the bounds yDimensions.size() and
     * xDimensions.size() + yDimensions.size(), the same range that spilt gave to X.
     */
    public BICriteria getXCriteria() {
        BICriteria build = xBuilder.setBaseCriteria(xBaseBuilder == null ? null : xBaseBuilder.build())
                .setBIDimensions(xDimensions)
                .setBIConditions(xConditions)
                .setBIOrders(xOrders)
                .build();
        return CriteriaRevisorManager.getExpandCriteriaRevisor(new OffsetExpandTargetPropertyUpdater(yDimensions.size(), xDimensions.size() + yDimensions.size())).revise(build);
    }

    /**
     * Y projections start at position 0, so the bounds are 0 and yDimensions.size().
     */
    public BICriteria getYCriteria() {
        BICriteria build = yBuilder.setBaseCriteria(yBaseBuilder == null ? null : yBaseBuilder.build())
                .setBIDimensions(yDimensions)
                .setBIConditions(yConditions)
                .setBIOrders(yOrders)
                .build();
        return CriteriaRevisorManager.getExpandCriteriaRevisor(new OffsetExpandTargetPropertyUpdater(0, yDimensions.size())).revise(build);
    }

    public int getxGistOrder() {
        return xGistOrder;
    }

    public int getyGistOrder() {
        return yGistOrder;
    }
}
