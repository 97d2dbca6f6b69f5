/*
 * Builds a copy of a dimension tree through the visitor: each visit creates a new instance of the
 * same class from the visited object's getters. Inner dimensions of case-when, function-field,
 * aggregate, all-value and total dimensions are copied recursively through copyDimension.
 * Partition and order lists are rebuilt element by element. Members such as formula parameters,
 * fixed groups, the aggregate inside a fixed dimension, conditions and frames are passed on as the
 * same references, so the copy shares them with the source.
 */
package com.solberix.selector.translator.helper;

import com.solberix.selector.api.BaseDimRestrictions;
import com.solberix.selector.api.order.Order;
import com.solberix.selector.api.projection.Dimension;
import com.solberix.selector.api.projection.ExtendDimensionVisitor;
import com.solberix.selector.impl.projection.AggDimension;
import com.solberix.selector.impl.projection.AllValueDimension;
import com.solberix.selector.impl.projection.CaseWhenDimension;
import com.solberix.selector.impl.projection.ConstantDimension;
import com.solberix.selector.impl.projection.FieldDimension;
import com.solberix.selector.impl.projection.FixedDimension;
import com.solberix.selector.impl.projection.FormulaDimension;
import com.solberix.selector.impl.projection.FunctionFieldDimension;
import com.solberix.selector.impl.projection.RankDimension;
import com.solberix.selector.impl.projection.TotalDimension;

import java.util.List;
import java.util.stream.Collectors;

public class DimensionCopyVisitor implements ExtendDimensionVisitor<Dimension> {
    @Override
    public Dimension visit(FieldDimension dimension) {
        // Leaf dimension: name, type and alias are passed straight through, with nothing nested to
        // copy.
        return new FieldDimension(dimension.getName(), dimension.getType(), dimension.getAlias());
    }

    @Override
    public Dimension visit(ConstantDimension dimension) {
        return new ConstantDimension(dimension.getValue(), dimension.getType(), dimension.getAlias());
    }

    @Override
    public Dimension visit(FixedDimension dimension) {
        // The groups list and the aggregate are the same objects as in the source, so changing
        // either one affects both dimensions.
        return new FixedDimension(dimension.getGroups(), dimension.getAgg(), dimension.getFixedType());
    }

    @Override
    public Dimension visit(FormulaDimension dimension) {
        return new FormulaDimension(dimension.getFormula(), dimension.getParas(), dimension.isAggregate(), dimension.getType());
    }

    @Override
    public Dimension visit(CaseWhenDimension dimension) {
        return new CaseWhenDimension(copyDimension(dimension.getDimension()), dimension.getCustomGroupColumn(), dimension.getType(), dimension.getAlias());
    }

    @Override
    public Dimension visit(FunctionFieldDimension dimension) {
        return new FunctionFieldDimension(copyDimension(dimension.getDimension()), dimension.getFunction(), dimension.getType(), dimension.getAlias());
    }

    @Override
    public Dimension visit(AggDimension dimension) {
        // Only the inner dimension is copied deeply; the condition, the function and the parameter
        // map are shared.
        return new AggDimension(copyDimension(dimension.getDimension()), dimension.getCondition(), dimension.getFunction(), dimension.getParaMap());
    }

    /**
     * Null-tolerant entry point for the recursion, so a missing inner dimension stays null in the
     * copy instead of failing in accept.
     */
    private Dimension copyDimension(Dimension dimension) {
        if (dimension == null) {
            return null;
        }
        return dimension.accept(this);
    }

    /**
     * A null list stays null rather than becoming empty, and a null element maps to null through
     * copyDimension.
     */
    private List<Dimension> copyDimensions(List<Dimension> dimensions) {
        if (dimensions == null) {
            return null;
        } else {
            return dimensions.stream().map(this::copyDimension).collect(Collectors.toList());
        }
    }

    /**
     * Each order is rebuilt with BaseDimRestrictions.orderBy around a copied dimension and keeps
     * its order type.
     */
    private List<Order> copyOrders(List<Order> orders) {
        if (orders == null) {
            return null;
        } else {
            return orders.stream()
                    .map(order -> BaseDimRestrictions.orderBy(copyDimension(order.getDimension()), order.getType()))
                    .collect(Collectors.toList());
        }
    }

    @Override
    public Dimension visit(AllValueDimension dimension) {
        return new AllValueDimension(dimension.getType(), dimension.getAlias(), copyDimensions(dimension.getPartitionBy()), copyDimension(dimension.getDimension()), dimension.getFunction());
    }

    @Override
    public Dimension visit(TotalDimension dimension) {
        // Partition and order lists are copied deeply, while the frame object is shared with the
        // source.
        return new TotalDimension(dimension.getType(), dimension.getAlias(), copyDimensions(dimension.getPartitionBy()), copyOrders(dimension.getOrderBy()), copyDimension(dimension.getDimension()), dimension.getFrame());
    }

    @Override
    public Dimension visit(RankDimension dimension) {
        // A rank has no inner dimension, so only its partition and order lists are rebuilt.
        return new RankDimension(dimension.getType(), dimension.getAlias(), copyDimensions(dimension.getPartitionBy()), copyOrders(dimension.getOrderBy()));
    }
}
