/*
 * Copies the ascending or descending direction from a criteria's order list onto DimensionInfo
 * entries, matched by position. Each public method chooses the dimension list (all, X or Y) in
 * which an order's gist is looked up. The private method walks the orders with a visitor that
 * forwards only plain dimension orders and throws for every other order kind. infoList must be
 * index-aligned with the chosen dimension list.
 */
package com.solberix.booster.context;

import com.solberix.api.bicriteria.BICriteria;
import com.solberix.api.bicriteria.biorders.BIOrderVisitor;
import com.solberix.api.bicriteria.biorders.BITargetOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionCustomOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionGistOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionOrder;
import com.solberix.impl.bicriteria.biorders.BIDimensionTargetOrder;
import com.solberix.utils.EmptyUtils;

import java.util.List;
import java.util.function.Consumer;

public class DimensionInfoFiller {

    /**
     * An order whose gist is not among the dimensions gives index -1 and is skipped. When several
     * orders name the same dimension, the last one wins. For example, a descending order on the
     * dimension at index 2 sets infoList[2] to not ascending, and infoList must have at least that
     * many entries or get throws.
     */
    public static void fillDimensionOrders(List<DimensionInfo> infoList, BICriteria biCriteria) {
        fillDimensionOrders(biCriteria, order -> {
            int index = biCriteria.getBIDimensions().indexOf(order.getGist());
            if (index >= 0) {
                infoList.get(index).setDefaultAsc(order.getType().isAsc());
            }
        });
    }

    /**
     * Same as the all-dimension variant, but positions are taken from the X dimension list, so
     * infoList must align with X.
     */
    public static void fillXDimensionOrders(List<DimensionInfo> infoList, BICriteria biCriteria) {
        fillDimensionOrders(biCriteria, order -> {
            int index = biCriteria.getBIXDimensions().indexOf(order.getGist());
            if (index >= 0) {
                infoList.get(index).setDefaultAsc(order.getType().isAsc());
            }
        });
    }

    /**
     * Same as the all-dimension variant, but positions are taken from the Y dimension list, so
     * infoList must align with Y.
     */
    public static void fillYDimensionOrders(List<DimensionInfo> infoList, BICriteria biCriteria) {
        fillDimensionOrders(biCriteria, order -> {
            int index = biCriteria.getBIYDimensions().indexOf(order.getGist());
            if (index >= 0) {
                infoList.get(index).setDefaultAsc(order.getType().isAsc());
            }
        });
    }

    /**
     * Does nothing when EmptyUtils reports no orders. Orders are visited in list order, so when an
     * unsupported kind throws, entries already set by earlier orders keep their new values.
     */
    private static void fillDimensionOrders(BICriteria biCriteria, Consumer<BIDimensionOrder> consumer) {
        if (!EmptyUtils.isEmpty(biCriteria.getBIOrders())) {
            biCriteria.getBIOrders().forEach(biOrder -> biOrder.accept(new BIOrderVisitor<Void>() {
                @Override
                public Void visit(BIDimensionGistOrder order) {
                    throw new UnsupportedOperationException(order.toString());
                }

                @Override
                public Void visit(BIDimensionOrder order) {
                    // Returning null satisfies the Void visitor type.
                    consumer.accept(order);
                    return null;
                }

                @Override
                public Void visit(BITargetOrder order) {
                    throw new UnsupportedOperationException(order.toString());
                }

                @Override
                public Void visit(BIDimensionTargetOrder order) {
                    throw new UnsupportedOperationException(order.toString());
                }

                @Override
                public Void visit(BIDimensionCustomOrder order) {
                    throw new UnsupportedOperationException(order.toString());
                }
            }));
        }
    }
}
