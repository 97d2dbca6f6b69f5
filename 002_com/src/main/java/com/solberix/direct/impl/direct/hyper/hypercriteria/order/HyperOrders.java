/*
 * Static factories for every concrete HyperOrder, so callers pick a kind of order by which method
 * and arguments they pass. Each call returns a new instance and does no checking of its arguments.
 */
package com.solberix.direct.impl.direct.hyper.hypercriteria.order;

import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionCustomHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionGistHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.DimensionMeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.impl.MeasureHyperOrder;
import com.solberix.direct.impl.direct.hyper.hypercriteria.summary.HyperSummary;
import com.solberix.selector.api.projection.Dimension;

public class HyperOrders {
    /**
     * The compiler picks between this overload and the summary overload from the static type of
     * the first argument. A bare null literal there matches both and will not compile.
     */
    public static DimensionHyperOrder order(Dimension dimension, HyperOrderType order) {
        return new DimensionHyperOrder(dimension, order);
    }
    /**
     * Builds an order on a summary alone, with no dimension involved.
     */
    public static MeasureHyperOrder order(HyperSummary summary, HyperOrderType order) {
        return new MeasureHyperOrder(summary, order);
    }
    /**
     * Orders the dimension according to the given summary.
     */
    public static DimensionMeasureHyperOrder order(Dimension dimension, HyperOrderType order, HyperSummary summary) {
        return new DimensionMeasureHyperOrder(dimension, order, summary);
    }
    /**
     * Orders the dimension according to a second dimension, the gist.
     */
    public static DimensionGistHyperOrder gistOrder(Dimension dimension, HyperOrderType order, Dimension gist) {
        return new DimensionGistHyperOrder(dimension, order, gist);
    }
    /**
     * The type is always CUSTOM, so no direction is passed in. The array is handed over as is.
     */
    public static DimensionCustomHyperOrder customOrder(Dimension dimension, String[] customValues) {
        return new DimensionCustomHyperOrder(dimension, customValues);
    }
}
