/*
 * Produces the ORDER list for a grouped widget. It passes the widget's dimensions and targets,
 * plus the group and summary translators, to an OrderTranslator and returns the orders it yields.
 */
package com.solberix.base.direct.generator.impl.order;

import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.translate.impl.group.GroupDirectTranslator;
import com.solberix.base.direct.translate.impl.order.OrderTranslator;
import com.solberix.base.direct.translate.impl.summay.HyperSummaryTranslator;
import com.solberix.direct.impl.direct.hyper.hypercriteria.order.HyperOrder;

import java.util.List;

public class HyperGroupOrderGenetor extends HyperAbstractOrderGenetor {

    /**
     * The constructor stores these four references as given, and only create() reads them.
     */
    private List<Dimension> widgetDimensions;
    private List<Target> widgetTargets;
    private GroupDirectTranslator groupDirectTranslator;
    private HyperSummaryTranslator summaryTranslator;

    public HyperGroupOrderGenetor(List<Dimension> widgetDimensions, List<Target> widgetTargets, GroupDirectTranslator groupDirectTranslator, HyperSummaryTranslator summaryTranslator) {
        this.widgetDimensions = widgetDimensions;
        this.widgetTargets = widgetTargets;
        this.groupDirectTranslator = groupDirectTranslator;
        this.summaryTranslator = summaryTranslator;
    }


    @Override
    protected List<HyperOrder> create() {
        // A new OrderTranslator is built on every call. translate() has to run before getOrders(),
        // which returns what that translation produced.
        OrderTranslator orderTranslator = new OrderTranslator(widgetDimensions, widgetTargets, groupDirectTranslator, summaryTranslator);
        orderTranslator.translate();
        return orderTranslator.getOrders();
    }
}
