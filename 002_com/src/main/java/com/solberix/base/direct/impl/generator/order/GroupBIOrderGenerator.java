/*
 * Produces BIOrder entries by giving the stored dimensions, targets and both parsers to a
 * BIOrderParser and returning the orders it yields.
 */
package com.solberix.base.direct.impl.generator.order;

import com.solberix.api.bicriteria.biorders.BIOrder;
import com.solberix.base.api.widget.dimension.Dimension;
import com.solberix.base.api.widget.targets.Target;
import com.solberix.base.direct.impl.parser.dimension.DimensionParser;
import com.solberix.base.direct.impl.parser.order.BIOrderParser;
import com.solberix.base.direct.impl.parser.targets.TargetParser;

import java.util.List;

public class GroupBIOrderGenerator extends AbstractBIOrderGenerator {
    private TargetParser targetParser;
    private DimensionParser dimensionParser;
    private List<Dimension> directDimensions;
    private List<Target> directTargets;

    /**
     * The argument order differs from the field order: the dimensions and the targets come first,
     * then the dimension parser, then the target parser.
     */
    public GroupBIOrderGenerator(List<Dimension> directDimensions,
                                 List<Target> directTargets,
                                 DimensionParser dimensionParser,
                                 TargetParser targetParser) {
        this.targetParser = targetParser;
        this.dimensionParser = dimensionParser;
        this.directDimensions = directDimensions;
        this.directTargets = directTargets;
    }

    @Override
    protected List<BIOrder> create() {
        // A new BIOrderParser is built on every create call, but it receives the same injected
        // dimension and target parsers, so any state those parsers hold carries over between
        // calls.
        BIOrderParser biOrderParser = new BIOrderParser(directDimensions, directTargets, dimensionParser, targetParser);
        return biOrderParser.getBIOrders();
    }
}
